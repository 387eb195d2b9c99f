/*
 * Inflates the list footer and its text view. A click asks the page to load the next page only
 * while the text equals LOAD_ORVER_MSG, so the status passed to setText decides whether a click
 * loads more.
 */
package com.dorsara.platform.ui.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.jrm.libpro.R;

/**
 * 列表底部：显示加载状态，“点击加载更多”时点击加载下一页
 */
public class FooterView {

	private View view;

	private TextView text;

	public FooterView(Context ctx, final BasePage page) {
		// Inflated without a parent; layout params apply once it is added to a list.
		view = LayoutInflater.from(ctx).inflate(R.layout.comm_list_footer, null);
		text = (TextView) view.findViewById(R.id.footer_text);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the displayed text itself, so any other status makes the click do
				// nothing.
				if (PlatformConstans.CodeFactroy.LOAD_ORVER_MSG.equals(text.getText().toString())) {
					page.loadNextPage();
				}
			}
		});
	}

	public void setText(String msg) {
		text.setText(msg);
	}

	public View getView() {
		return view;
	}
}
