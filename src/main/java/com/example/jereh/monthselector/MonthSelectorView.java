/*
 * A custom Android View whose two constructors pass straight to View: one for inflation from
 * layout XML with attributes, one for creation in code.
 */
package com.example.jereh.monthselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MonthSelectorView extends View {

    private int yearSelected;  //选择的年
    private int monthSelected;  //选择的月


    public MonthSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthSelectorView(Context context) {
        super(context);
    }





}
