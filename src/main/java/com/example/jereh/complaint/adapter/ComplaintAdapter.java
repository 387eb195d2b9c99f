/*
 * Shows each complaint as a two-line row in the platform's simple_list_item_2 layout: number and
 * type on the first line, date and content on the second.
 */
package com.example.jereh.complaint.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.jereh.model.PhoneComplaintEntity;
import com.dorsara.platform.tools.JEREHCommonStrTools;

import java.util.ArrayList;

/**
 * 投诉列表行：编号、类型、日期、内容（getItemId即位置，列表点击按id取数据）
 */
public class ComplaintAdapter extends ArrayAdapter<PhoneComplaintEntity> {

	public ComplaintAdapter(ArrayList<PhoneComplaintEntity> list, Context ctx) {
		// text1 is the field ArrayAdapter fills from toString. getView overwrites it right away.
		super(ctx, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView handles inflation and recycling. Every field then goes through
		// getFormatStr before it is shown.
		View view = super.getView(position, convertView, parent);
		PhoneComplaintEntity en = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(
				JEREHCommonStrTools.getFormatStr(en.getComplaintNo()) + "    " + JEREHCommonStrTools.getFormatStr(en.getComplaintTypeShow()));
		((TextView) view.findViewById(android.R.id.text2)).setText(
				JEREHCommonStrTools.getFormatStr(en.getComplainantDate()) + "    "
						+ JEREHCommonStrTools.getFormatStr(en.getComplaintExplain()));
		return view;
	}
}
