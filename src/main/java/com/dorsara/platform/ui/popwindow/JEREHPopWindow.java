package com.dorsara.platform.ui.popwindow;

/**
 * 平台弹出窗口（只作为字段类型声明）
 */
public class JEREHPopWindow {
}
