/*
 * Multi-select form of SingleChoiceGridView: it installs a ChoiceAdapter in multi mode, where each
 * click toggles an item, and reads back the ids of all checked items.
 */
package com.example.jereh.tool;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表
 */
public class MultiChoiceGridView extends SingleChoiceGridView {

	public MultiChoiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setData(String[] types, Integer[] typeIds) {
		setAdapter(new ChoiceAdapter(types, typeIds, true));
	}

	/** 选中项的id */
	public List<Integer> getTypeIdList() {
		// Ids follow position order; typeIds {5, 7, 9} with positions 0 and 2 checked gives [5,
		// 9], and nothing checked gives an empty list.
		List<Integer> ids = new ArrayList<Integer>();
		for (int position : getAdapter().getCheckedPositions()) {
			ids.add(getAdapter().typeIds[position]);
		}
		return ids;
	}
}
