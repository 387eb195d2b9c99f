/*
 * Lists recommendation entries in one-line platform rows; with no getView override, each row shows
 * the entry's toString text.
 */
package com.example.jereh.recommend.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.example.jereh.model.PhoneRecommendEntity;

import java.util.List;

/**
 * 产品推荐列表
 */
public class RecommendAdapter extends ArrayAdapter<PhoneRecommendEntity> {

	public RecommendAdapter(List<PhoneRecommendEntity> list, Context ctx) {
		super(ctx, android.R.layout.simple_list_item_1, list);
	}
}
