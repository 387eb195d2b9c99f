/*
 * Carries networkName, headUrl and two int status values for one network, through getters and
 * setters that only assign and return. The String fields read null until set, and fields declared
 * after their accessors behave the same as if declared first.
 */
package com.example.jereh.model;

/**
 * isEit and networkStatusId read 0 until set.
 */
public class PhoneNetworkInfo{

	//提交审核审核状态
	private int isEit;
	
	public int getIsEit() {
		return isEit;
	}

	public void setIsEit(int isEit) {
		this.isEit = isEit;
	}

	public int getNetworkStatusId() {
		return networkStatusId;
	}

	public void setNetworkStatusId(int networkStatusId) {
		this.networkStatusId = networkStatusId;
	}

	//终端状态
	private int networkStatusId;
	private String networkName;
	
	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	private String headUrl;

}
