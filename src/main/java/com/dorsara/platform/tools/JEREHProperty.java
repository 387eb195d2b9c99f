package com.dorsara.platform.tools;

/**
 * 页面跳转时携带的属性
 */
public class JEREHProperty {
}
