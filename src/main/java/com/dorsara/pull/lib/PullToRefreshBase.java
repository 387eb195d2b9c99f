/*
 * Holds the callback that PullToRefreshListView calls when a pull starts a refresh.
 */
package com.dorsara.pull.lib;

/**
 * 下拉刷新：刷新监听
 */
public class PullToRefreshBase {

	public static interface OnRefreshListener {
		void onRefresh();
	}
}
