/*
 * Area record with id, name, level and leaf flag, exposed through getters only.
 */
package com.dorsara.system.model;

/**
 * 地区（本地表 Phone_Comm_Area）
 */
public class PhoneCommArea {
	private int areaId;// 地区ID
	private String areaName;// 地区名称
	private int areaLevel;// 级别，省为1
	/**
	 * 1 marks an area that has no sub-areas.
	 */
	private int isLeaf;// 是否末级：1是

	public int getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getAreaLevel() {
		return areaLevel;
	}

	public int getIsLeaf() {
		return isLeaf;
	}
}
