/*
 * One entry of a code list cached by BaseDataControlService: an Integer value, which may be null,
 * and its display text.
 */
package com.dorsara.system.model;

/**
 * 基础代码明细
 */
public class PhoneCommBaseCodeDetail {
	private Integer value;// 代码值
	private String text;// 名称

	public Integer getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
}
