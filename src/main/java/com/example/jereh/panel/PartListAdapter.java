/*
 * Shows each part or fault entry in a one-line platform row, displaying its faultName.
 */
package com.example.jereh.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.jereh.model.PhonePartEntity;

import java.util.List;

/**
 * 部位列表行：部位名称
 */
public class PartListAdapter extends ArrayAdapter<PhonePartEntity> {

	public PartListAdapter(Context ctx, List<PhonePartEntity> list) {
		super(ctx, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or recycles the simple_list_item_1 TextView and fills it with
		// toString; the next line overwrites that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getFaultName());
		return view;
	}
}
