/*
 * Callback with no arguments for stopping a service.
 */
package com.example.jereh.listener;

/**
 * 客户确认后停止轮询服务时回调
 */
public interface OnStopServiceListener {
	void stopService();
}
