/*
 * Renders each PhoneTireSaleEntity into a recycled row with two text lines and two buttons wired
 * back to the owning fragment. The list is held by reference, so the fragment's changes show after
 * notifyDataSetChanged.
 */
package com.example.jereh.tiresale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jereh.constants.GLModelContans;
import com.example.jereh.fragment.TireSaleListFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;

import java.util.ArrayList;

/**
 * 销售记录行；查看(0)、取消(1)交给TireSaleListFragment.onShortcutMenuClickListener，待确认的订单才可取消
 */
public class TireSaleSwipeMenuHistoryAdapter extends BaseAdapter {

	private TireSaleListFragment fragment;
	private ArrayList<PhoneTireSaleEntity> list;
	private LayoutInflater inflater;

	public TireSaleSwipeMenuHistoryAdapter(TireSaleListFragment fragment, ArrayList<PhoneTireSaleEntity> list, Context ctx) {
		this.fragment = fragment;
		this.list = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Position doubles as id, so ids are not stable across list changes.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// Inflates only when no recycled view is offered; a reused view keeps the previous
		// binding's state, so every text, visibility and listener below is reset on each call.
		if (view == null) {
			view = inflater.inflate(R.layout.tire_sale_history_item, null);
		}
		PhoneTireSaleEntity en = list.get(i);
		((TextView) view.findViewById(R.id.item1)).setText("NO." + JEREHCommonStrTools.getFormatStr(en.getSailNo())
				+ "    " + JEREHCommonStrTools.getFormatStr(en.getSailStatusName()));
		((TextView) view.findViewById(R.id.item2)).setText(JEREHCommonDateTools.convertDate(en.getSailTime(), "yyyy-MM-dd HH:mm")
				+ "    客户：" + JEREHCommonStrTools.getFormatStr(en.getMbrMobile())
				+ "    数量：" + en.getSailNum() + "    积分：" + JEREHCommonStrTools.getFormatStr(en.getTotalPoints()));
		// Listeners are re-created per bind so the captured position i matches the row's current
		// item, not the one it showed before recycling.
		view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.onShortcutMenuClickListener(0, i);
			}
		});
		// Visibility is set both ways on every bind, so a recycled row from a pending sale never
		// leaves the button showing on a finished one.
		view.findViewById(R.id.btn2).setVisibility(en.getSailStatus() == GLModelContans.TireSaleHistoryDealStatus.COMPLAINT_DEAL_STATUS_NOT_DEAL ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.onShortcutMenuClickListener(1, i);
			}
		});
		return view;
	}
}
