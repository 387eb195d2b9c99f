/*
 * Name and address of one nearby place, exposed through getters only.
 */
package com.dorsara.system.model;

/**
 * 地点信息
 */
public class LocalPointInfo {
	private String name;// 名称
	private String address;// 地址

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
