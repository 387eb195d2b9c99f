// Stand-in for the PullToRefresh library's PullToRefreshBase (the modified copy the app used): a container around a scrolling view; a pull or setRefreshing(true) calls startRefresh() then the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode { PULL_FROM_START, BOTH }

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface RefreshStartListener {
		void startRefresh();
	}

	private final T refreshableView;
	private final TextView header;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener2<T> refreshListener;
	private RefreshStartListener refreshStartListener;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("正在加载...");
		header.setPadding(0, 20, 0, 20);
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/** 刷新时总可滚动 */
	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final void setRefreshStartListener(RefreshStartListener listener) {
		refreshStartListener = listener;
	}

	/** 显示刷新头并经由下拉的刷新监听重新加载 */
	public final void setRefreshing(boolean doScroll) {
		// doScroll is ignored; the library uses it to decide whether the header scrolls into view.
		refresh(true);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		header.setVisibility(VISIBLE);
		if (refreshStartListener != null) {
			refreshStartListener.startRefresh();
		}
		if (refreshListener != null) {
			if (fromStart) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = ev.getY() - downY;
			float pull = 60 * getResources().getDisplayMetrics().density;
			if (dy > pull && isReadyForPullStart()) {
				refresh(true);
			} else if (-dy > pull && isReadyForPullEnd() && mode == Mode.BOTH) {
				refresh(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
