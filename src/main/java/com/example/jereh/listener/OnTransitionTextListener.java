/*
 * Styles an indicator tab when its selection changes: marks the view selected, colours its text,
 * and resizes the text only when sizes were set. The setters return this, so calls can be chained.
 */
package com.example.jereh.listener;

import android.view.View;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.tool.Indicator;

/**
 * 按选中状态设置标签文字的颜色和大小，并设置标签的选中状态（图标选择器随之变化）
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

	private int selectColor;
	private int unSelectColor;
	private float selectSize;
	private float unSelectSize;

	public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
		return this;
	}

	public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
		this.selectSize = selectSize;
		this.unSelectSize = unSelectSize;
		return this;
	}

	@Override
	public void onTransition(View tab, boolean selected) {
		tab.setSelected(selected);
		// 标签本身或其中的文字
		TextView text = (TextView) tab.findViewById(R.id.text);
		text.setTextColor(selected ? selectColor : unSelectColor);
		// 未设置大小时保持布局中的字号
		if (selectSize > 0) {
			text.setTextSize(selected ? selectSize : unSelectSize);
		}
	}
}
