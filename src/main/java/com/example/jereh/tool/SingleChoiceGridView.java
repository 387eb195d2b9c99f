/*
 * Grid of choices backed by ChoiceAdapter, which keeps one checked flag per item and draws each
 * row as a checked text view. Clicks go to notifyPos, which in single mode checks only the clicked
 * item, starting with the first item checked. The getters map the checked position to its id in
 * the parallel typeIds array. MultiChoiceGridView reuses the same adapter in multi mode.
 */
package com.example.jereh.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表：默认选中第一项
 */
public class SingleChoiceGridView extends GridView {

	/**
	 * A plain stored value; the selection logic never reads it.
	 */
	private int itemId;

	public SingleChoiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getAdapter().notifyPos(position);
			}
		});
	}

	public void setData(String[] types, Integer[] typeIds) {
		setAdapter(new ChoiceAdapter(types, typeIds, false));
	}

	@Override
	public ChoiceAdapter getAdapter() {
		return (ChoiceAdapter) super.getAdapter();
	}

	/** 选中项的位置 */
	public int getPayTypePosition() {
		// Needs at least one item: single mode keeps exactly one item checked once types is
		// non-empty, but an empty list makes get(0) throw.
		return getAdapter().getCheckedPositions().get(0);
	}

	/** 选中项的id */
	public int getPayTypeInt() {
		return getAdapter().typeIds[getPayTypePosition()];
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * 选项适配器，单选和多选共用
	 */
	public static class ChoiceAdapter extends BaseAdapter {

		private String[] types;
		/**
		 * Parallel to types and indexed by position; package-visible so MultiChoiceGridView can
		 * read it.
		 */
		Integer[] typeIds;
		private boolean multi;
		private boolean[] checked;

		public ChoiceAdapter(String[] types, Integer[] typeIds, boolean multi) {
			this.types = types;
			this.typeIds = typeIds;
			this.multi = multi;
			checked = new boolean[types.length];
			// Single mode starts with the first item checked, so the getters have a selection
			// before any click.
			if (!multi && types.length > 0) {
				checked[0] = true;
			}
		}

		/** 单选时选中该项，多选时切换该项 */
		public void notifyPos(int position) {
			if (multi) {
				checked[position] = !checked[position];
			} else {
				for (int i = 0; i < checked.length; i++) {
					// Clears every other item; clicking the already checked item leaves it
					// checked.
					checked[i] = i == position;
				}
			}
			notifyDataSetChanged();
		}

		public List<Integer> getCheckedPositions() {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i]) {
					list.add(i);
				}
			}
			return list;
		}

		@Override
		public int getCount() {
			return types.length;
		}

		@Override
		public Object getItem(int position) {
			return types[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Both stock layouts have a CheckedTextView as root, which the cast below relies
				// on.
				convertView = LayoutInflater.from(parent.getContext()).inflate(multi
						? android.R.layout.simple_list_item_multiple_choice
						: android.R.layout.simple_list_item_single_choice, parent, false);
			}
			CheckedTextView text = (CheckedTextView) convertView;
			text.setText(types[position]);
			// Set on every bind because a recycled view still carries the state of its previous
			// row.
			text.setChecked(checked[position]);
			return convertView;
		}
	}
}
