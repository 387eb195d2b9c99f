/*
 * Items run from minValue to maxValue, each being the label followed by the character of NUMBERS
 * at minValue + index. For example, minValue 1 with index 2 takes character 3, and minValue +
 * index must stay within the string's eight characters.
 */
package com.example.jereh.wheelview.adapter;

import android.content.Context;

/**
 * 中文数字滚轮：前接标签，如"周"+"一"
 */
public class ChineseNumericWheelAdapter extends AbstractWheelAdapter {

	private static final String NUMBERS = "零一二三四五六日";
	private int minValue;
	private int maxValue;

	public ChineseNumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItemText(int index) {
		return label + NUMBERS.charAt(minValue + index);
	}
}
