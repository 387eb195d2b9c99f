/*
 * Lists the user's setting and avatar change records with their audit outcome, and opens a detail
 * dialog for a tapped record. Both the list load and the detail fetch call MainInfoService on a
 * new thread and apply the result through runOnUiThread. The adapter renders straight from the
 * activity's own list field, which is changed only on the UI thread and followed by
 * notifyDataSetChanged.
 */
package com.example.jereh.settinghistory;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jereh.fragment.SettingFragment;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkUpdateHis;
import com.example.jereh.service.MainInfoService;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作历史：网点设置与头像的审核记录
 */
public class SettingHistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared with the adapter by reference; replacing the object rather than its contents would
	 * detach the adapter from it.
	 */
	private List<PhoneEsNetworkUpdateHis> list = new ArrayList<PhoneEsNetworkUpdateHis>();
	private ArrayAdapter<PhoneEsNetworkUpdateHis> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_history_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "操作历史");
		findViewById(R.id.returnBtn).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<PhoneEsNetworkUpdateHis>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or recycles a simple_list_item_2 row and writes toString
				// into text1; both lines are overwritten below.
				View view = super.getView(position, convertView, parent);
				// Line one is the creation time as yyyy-MM-dd HH:mm, then 头像 when optType is 2 and
				// 设置 for any other value.
				PhoneEsNetworkUpdateHis his = list.get(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(
						JEREHCommonDateTools.convertDate(his.getCreateDate(), "yyyy-MM-dd HH:mm") + "    "
								+ (his.getOptType() == 2 ? "头像" : "设置"));
				String text = "审核状态：" + SettingFragment.getAuditName(his.getAuditStatus());
				// The reason is appended only when getFormatStr yields a non-empty string, so line
				// two may show just the audit status.
				if (!JEREHCommonStrTools.getFormatStr(his.getDisagreeResult()).equals("")) {
					text += "    原因：" + his.getDisagreeResult();
				}
				((TextView) view.findViewById(android.R.id.text2)).setText(text);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDetail(list.get(position).getUpdateId());
			}
		});
		getHistoryList();
	}

	void getHistoryList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DataControlResult result = MainInfoService.SettingHistoryInfo(SettingHistoryActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							// Clearing then adding replaces the old contents in place, so a
							// repeated load never duplicates rows.
							list.clear();
							list.addAll((List<PhoneEsNetworkUpdateHis>) result.getResultObject());
							adapter.notifyDataSetChanged();
							// The empty-state view gets its text on every success but is shown
							// only when the list came back empty.
							UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.view_none), 2, "暂无记录");
							findViewById(R.id.view_none).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} else {
							// On failure the message goes into the empty-state view without
							// changing its visibility.
							UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.view_none), 2, result.getResultMessage());
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 查看一条记录的详情
	 */
	void showDetail(final int keyId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DataControlResult result = MainInfoService.getSettingHistory(SettingHistoryActivity.this, keyId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							// The body is whatever SettingFragment.getNetworkText builds from the
							// returned PhoneEsNetwork; the OK button has no listener and just
							// closes the dialog.
							new AlertDialog.Builder(SettingHistoryActivity.this).setTitle("操作详情")
									.setMessage(SettingFragment.getNetworkText((PhoneEsNetwork) result.getResultObject()))
									.setPositiveButton("确定", null).show();
						} else {
							setToast(result.getResultMessage());
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.returnBtn) {
			finish();
		}
	}
}
