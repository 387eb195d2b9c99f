/*
 * GridView that measures to the full height of all its rows.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中、显示全部行的 GridView
 */
public class GridViewForScroll extends GridView {

	public GridViewForScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets every row be measured, so the grid takes its full
		// height. Integer.MAX_VALUE >> 2 fits in the size bits, because MeasureSpec keeps the top
		// two bits for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
