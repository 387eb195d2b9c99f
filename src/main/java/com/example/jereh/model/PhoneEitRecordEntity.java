/*
 * Holds one record that pairs a security-check tyre entry with a member and a network as a plain
 * bean with getters and setters. All flags and codes are ints and all dates and numbers-as-text
 * are strings, with no validation or logic.
 */
package com.example.jereh.model;

public class PhoneEitRecordEntity {
	private int recordId;//旁站记录ID
	private String recordNo;//旁站记录编码
	private int eitId;//安检轮胎ID
	private int mbrId;//会员ID
	/**
	 * tireNo and eitTireNo are separate fields; the class never compares them, so isAccord must be
	 * set by the caller to match.
	 */
	private String tireNo;//轮胎号
	/**
	 * isAccord and isConfirm are ints, not booleans, so any int value is accepted and unset means
	 * 0.
	 */
	private int isAccord;//是否一致
	/**
	 * patternDepth is text, so no numeric range or unit is enforced here.
	 */
	private String patternDepth;//花纹深度
	private int faultDesc;//故障描述
	private int picUrl;//图片
	private int isConfirm;//是否确认
	private int confirmId;//确认人
	private int networkId;//网点编码
	private String remark;//备注
	private String eitTireNo;//安检轮胎号
	private String eitTime;//安检时间
	private String createDate;//创建时间
	private int reason;//不一致原因
	/**
	 * eitNo is the text number while eitId is the numeric id; both are set separately and not
	 * cross-checked.
	 */
	private String eitNo;//安检单号码

	public String getPatternDepth() {
		return patternDepth;
	}

	public void setPatternDepth(String patternDepth) {
		this.patternDepth = patternDepth;
	}


	public String getEitNo() {
		return eitNo;
	}

	public void setEitNo(String eitNo) {
		this.eitNo = eitNo;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getRecordNo() {
		return recordNo;
	}

	public void setRecordNo(String recordNo) {
		this.recordNo = recordNo;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(int picUrl) {
		this.picUrl = picUrl;
	}

	public int getIsConfirm() {
		return isConfirm;
	}

	public void setIsConfirm(int isConfirm) {
		this.isConfirm = isConfirm;
	}

	public String getEitTireNo() {
		return eitTireNo;
	}

	public void setEitTireNo(String eitTireNo) {
		this.eitTireNo = eitTireNo;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public int getEitId() {
		return eitId;
	}

	public void setEitId(int eitId) {
		this.eitId = eitId;
	}

	public int getMbrId() {
		return mbrId;
	}

	public void setMbrId(int mbrId) {
		this.mbrId = mbrId;
	}

	public String getTireNo() {
		return tireNo;
	}

	public void setTireNo(String tireNo) {
		this.tireNo = tireNo;
	}

	public int getIsAccord() {
		return isAccord;
	}

	public void setIsAccord(int isAccord) {
		this.isAccord = isAccord;
	}

	public int getConfirmId() {
		return confirmId;
	}

	public void setConfirmId(int confirmId) {
		this.confirmId = confirmId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getFaultDesc() {
		return faultDesc;
	}

	public void setFaultDesc(int faultDesc) {
		this.faultDesc = faultDesc;
	}

	public String getEitTime() {
		return eitTime;
	}

	public void setEitTime(String eitTime) {
		this.eitTime = eitTime;
	}

}
