/*
 * Items run from minValue to maxValue, formatted by String.format and followed by the label;
 * "%02d" with minValue 0 shows index 5 as "05".
 */
package com.example.jereh.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮：min到max，按format格式化，后接单位
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// A range of 0..59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItemText(int index) {
		return String.format(format, minValue + index) + label;
	}
}
