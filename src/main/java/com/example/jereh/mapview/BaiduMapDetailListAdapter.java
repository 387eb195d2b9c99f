/*
 * Shows nearby places in the platform's two-line item layout: name on the first line, address on
 * the second.
 */
package com.example.jereh.mapview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsara.system.model.LocalPointInfo;

import java.util.List;

/**
 * 附近地点列表行：名称、地址
 */
public class BaiduMapDetailListAdapter extends ArrayAdapter<LocalPointInfo> {

	public BaiduMapDetailListAdapter(Context ctx, List<LocalPointInfo> list) {
		super(ctx, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row, then both text views are overwritten from the
		// item.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAddress());
		return view;
	}
}
