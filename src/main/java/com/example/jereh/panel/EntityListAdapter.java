/*
 * Shows each brand in a one-line platform row, displaying its brand name.
 */
package com.example.jereh.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.jereh.model.PhoneBrandEntity;

import java.util.List;

/**
 * 品牌列表行：品牌名称
 */
public class EntityListAdapter extends ArrayAdapter<PhoneBrandEntity> {

	public EntityListAdapter(Context ctx, List<PhoneBrandEntity> list) {
		super(ctx, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds or reuses the simple_list_item_1 TextView and fills it with toString,
		// which the next line replaces with the brand name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getBrandName());
		return view;
	}
}
