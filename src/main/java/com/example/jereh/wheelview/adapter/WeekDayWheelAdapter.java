/*
 * Maps minValue..maxValue to DAYS, with 1 as the first entry; minValue 5 and index 3 give (5 + 3 -
 * 1) % 7 = 0, wrapping back to the first day.
 */
package com.example.jereh.wheelview.adapter;

import android.content.Context;

/**
 * 星期滚轮：min到max（1为周一）显示为周一..周日
 */
public class WeekDayWheelAdapter extends AbstractWheelAdapter {

	private static final String[] DAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private int minValue;
	private int maxValue;

	public WeekDayWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItemText(int index) {
		// minValue must be at least 1: minValue 0 with index 0 gives -1, which is out of range.
		return DAYS[(minValue + index - 1) % 7];
	}
}
