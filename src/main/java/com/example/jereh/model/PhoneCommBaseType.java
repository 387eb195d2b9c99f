/*
 * Generic id-and-name pair for a type; build it empty and fill it through setters, or in one step
 * with the two-argument constructor.
 */
package com.example.jereh.model;

/**
 * 类型（ID、名称）
 */
public class PhoneCommBaseType {
	private int typeId;
	private String typeName;

	public PhoneCommBaseType() {
	}

	public PhoneCommBaseType(int typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
