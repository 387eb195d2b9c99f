/*
 * Read-only id-and-name pair shown by the part and fault list adapters.
 */
package com.example.jereh.model;

/**
 * 部位/病象
 */
public class PhonePartEntity {
	private int faultId;// 部位或病象ID
	private String faultName;// 名称

	public int getFaultId() {
		return faultId;
	}

	public String getFaultName() {
		return faultName;
	}
}
