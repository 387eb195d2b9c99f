/*
 * Holds one vehicle insurance record as a plain bean: private fields with a getter and setter
 * each, and no logic, checks or constructor. Values are copied in and out unchanged, so every rule
 * about them lives in the callers. Ids and status use Long wrappers, so an unset value reads as
 * null, not zero.
 */
package com.example.jereh.model;

import com.dorsara.system.model.AttachmentInfo;

public class BaoXianCarEntity {
	/**
	 * As wrapper types, these Long fields start as null; unboxing one into a long before it is set
	 * throws a NullPointerException.
	 */
	private Long ownerId;
	private String carPlate;
	private String tireNo;
	private Long status;
	private Long insuranceId;
	private String insuranceNo;
	private String insuranceQrCode;
	private String mbrName;

	/**
	 * 车辆所属运营商的编号
	 */
	private String networkId;
	/**
	 * createDate is text while lastModifyDate is a Long, so the two dates need different handling
	 * when compared or shown.
	 */
	private String createDate;
	private String createUserId;
	private Long lastModifyUserId;
	private Long lastModifyDate;

	/**
	 * These two numeric fields and the AttachmentInfo objects below are stored on their own;
	 * nothing here keeps a number and its attachment object in step.
	 */
	private Long carHeadPlatePic;
	private Long installTirePic;

	/**
	 * Unlike the Long ids above, ruleId and sailId are kept as strings.
	 */
	private String ruleId;
	private String sailId;

	/**
	 * The setters store the given object reference as is, so later changes to that object show
	 * through the getter.
	 */
	private AttachmentInfo headPlatePic;
	private AttachmentInfo tirePic;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getSailId() {
		return sailId;
	}

	public void setSailId(String sailId) {
		this.sailId = sailId;
	}

	public Long getInsuranceId() {
		return insuranceId;
	}

	public void setInsuranceId(Long insuranceId) {
		this.insuranceId = insuranceId;
	}

	public String getInsuranceNo() {
		return insuranceNo;
	}

	public void setInsuranceNo(String insuranceNo) {
		this.insuranceNo = insuranceNo;
	}

	public String getInsuranceQrCode() {
		return insuranceQrCode;
	}

	public void setInsuranceQrCode(String insuranceQrCode) {
		this.insuranceQrCode = insuranceQrCode;
	}

	public Long getCarHeadPlatePic() {
		return carHeadPlatePic;
	}

	public void setCarHeadPlatePic(Long carHeadPlatePic) {
		this.carHeadPlatePic = carHeadPlatePic;
	}

	public Long getInstallTirePic() {
		return installTirePic;
	}

	public void setInstallTirePic(Long installTirePic) {
		this.installTirePic = installTirePic;
	}

	public String getMbrName() {
		return mbrName;
	}

	public void setMbrName(String mbrName) {
		this.mbrName = mbrName;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public String getTireNo() {
		return tireNo;
	}

	public void setTireNo(String tireNo) {
		this.tireNo = tireNo;
	}

	public String getCarPlate() {
		return carPlate;
	}

	public void setCarPlate(String carPlate) {
		this.carPlate = carPlate;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Long getLastModifyUserId() {
		return lastModifyUserId;
	}

	public void setLastModifyUserId(Long lastModifyUserId) {
		this.lastModifyUserId = lastModifyUserId;
	}

	public Long getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(Long lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public AttachmentInfo getHeadPlatePic() {
		return headPlatePic;
	}

	public void setHeadPlatePic(AttachmentInfo headPlatePic) {
		this.headPlatePic = headPlatePic;
	}

	public AttachmentInfo getTirePic() {
		return tirePic;
	}

	public void setTirePic(AttachmentInfo tirePic) {
		this.tirePic = tirePic;
	}
}
