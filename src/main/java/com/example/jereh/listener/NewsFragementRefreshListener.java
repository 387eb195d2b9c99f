package com.example.jereh.listener;

/**
 * 列表页刷新监听
 */
public interface NewsFragementRefreshListener {
}
