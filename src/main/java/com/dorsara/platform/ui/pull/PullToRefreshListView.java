/*
 * Lays out a hidden status header above a ListView that fills the rest. dispatchTouchEvent
 * remembers where each gesture goes down. On release it starts a refresh when the finger moved
 * down more than 60dp, the list is at its top and no refresh is running. Starting a refresh shows
 * the header with lastRefreshTime and calls the listener. onRefreshComplete clears the flag and
 * hides the header, and until it runs, further pulls are ignored.
 */
package com.dorsara.platform.ui.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.pull.lib.PullToRefreshBase;

/**
 * 可下拉刷新的 ListView：列表在顶部时下拉超过一定距离后松开，调用 OnRefreshListener.onRefresh()；
 * onRefreshComplete() 结束刷新。
 */
public class PullToRefreshListView extends LinearLayout {

	private final TextView header;

	private final ListView listView;

	private PullToRefreshBase.OnRefreshListener onRefreshListener;

	/**
	 * Blocks a second refresh until onRefreshComplete.
	 */
	private boolean refreshing;

	private String lastRefreshTime = "";

	/**
	 * Y of the latest ACTION_DOWN, relative to this view.
	 */
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp.
		header.setPadding(0, 16, 0, 16);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ListView(context);
		// Height 0 with weight 1 gives the list all space below the header.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** 最后更新时间 */
	public void setLastRefreshTime(String time) {
		lastRefreshTime = time;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	// 列表是否已在顶部
	private boolean isReadyForPull() {
		// An empty list counts as at the top. Otherwise position 0 must be first, with its top not
		// above the list's top padding.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density && isReadyForPull()) {
			refreshing = true;
			header.setText("正在刷新...\n最后更新：" + lastRefreshTime);
			header.setVisibility(VISIBLE);
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh();
			}
		}
		// Always passes the event on, so the list still scrolls and receives clicks.
		return super.dispatchTouchEvent(ev);
	}
}
