package com.example.jereh.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表
 */
public class MultiChoiceGridView extends GridView {

	private int itemId;

	public MultiChoiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getAdapter().notifyPos(position);
			}
		});
	}

	public void setData(String[] types, Integer[] typeIds) {
		setAdapter(new SingleChoiceGridView.ChoiceAdapter(types, typeIds, true));
	}

	@Override
	public SingleChoiceGridView.ChoiceAdapter getAdapter() {
		return (SingleChoiceGridView.ChoiceAdapter) super.getAdapter();
	}

	/** 选中项的id */
	public List<Integer> getTypeIdList() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int position : getAdapter().getCheckedPositions()) {
			ids.add(getAdapter().typeIds[position]);
		}
		return ids;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
}
