/*
 * Lets the user drill down through a hierarchy of areas one level at a time and returns the chosen
 * area to the caller. Each tap pushes the tapped area onto the selected stack. It then either
 * finishes or fetches that area's children on a worker thread. The back button pops the stack and
 * reloads the level above. The stack, the shown areas and the adapter's name list are only changed
 * on the UI thread.
 */
package com.dorsara.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorsara.platform.activity.datacontrol.CommControlService;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.system.model.PhoneCommArea;
import com.jrm.libpro.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 地区选择：省 -> 市 -> 区县逐级选择。
 * 选到末级、AreaSelectParams.LIMIT_LEVEL 级或没有下级的地区时返回。
 * 结果码 AREA_RCODE，附带 areaName（各级名称）与 areaId。
 */
public class CommAreaSelectActivity extends JEREHBaseActivity {

	/**
	 * Areas currently shown; a list-view position indexes straight into this list, so it must stay
	 * in step with nameList.
	 */
	private List<PhoneCommArea> areaList = new ArrayList<PhoneCommArea>();

	/**
	 * Backing list of the adapter; it is cleared and refilled in place rather than replaced,
	 * because the adapter holds this exact list object.
	 */
	private List<String> nameList = new ArrayList<String>();

	// 已选的各级地区
	private LinkedList<PhoneCommArea> selected = new LinkedList<PhoneCommArea>();

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_area_select_layout);
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nameList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped area is pushed before deciding, so returnArea sees it as the last
				// entry and a failed child load can pop it again.
				PhoneCommArea area = areaList.get(position);
				selected.add(area);
				// A leaf (isLeaf 1) or an area whose level has reached LIMIT_LEVEL is returned at
				// once; any other area has its children loaded.
				if (area.getIsLeaf() == 1 || area.getAreaLevel() >= PlatformConstans.AreaSelectParams.LIMIT_LEVEL) {
					returnArea();
				} else {
					loadArea(area.getAreaId());
				}
			}
		});
		// Parent id 0 loads the top level while nothing is selected yet.
		loadArea(0);
	}

	/** 新线程加载下级地区 */
	private void loadArea(final int parentId) {
		showSearchLoad();
		new Thread() {
			public void run() {
				// Runs off the UI thread; a null result counts as a failed load, an empty list as
				// an area with no children.
				final List<PhoneCommArea> list = CommControlService.getAreaList(CommAreaSelectActivity.this, parentId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDoalog != null) {
							progressDoalog.dismiss();
						}
						if (list == null) {
							setToast("地区加载失败，请检查网络");
							if (!selected.isEmpty()) {
								// Undoes the push from onItemClick so the stack matches the list
								// still on screen, which is left unchanged.
								selected.removeLast();
							}
						} else if (list.isEmpty() && !selected.isEmpty()) {
							// 没有下级
							returnArea();
						} else {
							// Also reached for an empty top level with nothing selected, which
							// just shows an empty list.
							showArea(list);
						}
					}
				});
			}
		}.start();
	}

	private void showArea(List<PhoneCommArea> list) {
		areaList = list;
		nameList.clear();
		for (PhoneCommArea area : list) {
			nameList.add(area.getAreaName());
		}
		adapter.notifyDataSetChanged();
		// The title shows the joined names of the selected levels, or the default prompt at the
		// top level.
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,
				selected.isEmpty() ? "选择地区" : getAreaName());
	}

	private String getAreaName() {
		// Names are joined with no separator, e.g. selected [A, B] gives "AB".
		StringBuilder sb = new StringBuilder();
		for (PhoneCommArea area : selected) {
			sb.append(area.getAreaName());
		}
		return sb.toString();
	}

	private void returnArea() {
		Intent data = new Intent();
		data.putExtra("areaName", getAreaName());
		// Only the id of the deepest selected area is returned; both callers ensure selected is
		// non-empty here.
		data.putExtra("areaId", selected.getLast().getAreaId());
		setResult(PlatformConstans.ResultCode.AREA_RCODE, data);
		finish();
	}

	/** 返回上一级，第一级时关闭 */
	@Override
	public void execReturnBtnListener(Integer clickFlag) {
		// At the top level, back leaves the screen. Otherwise it pops one level and reloads the
		// children of the new last entry, or the top level when the stack becomes empty.
		if (selected.isEmpty()) {
			finish();
		} else {
			selected.removeLast();
			loadArea(selected.isEmpty() ? 0 : selected.getLast().getAreaId());
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through the same step-back logic as the title-bar button
		// instead of closing at once.
		execReturnBtnListener(0);
	}
}
