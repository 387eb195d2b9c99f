/*
 * Holds one item's data as private fields, each reached through a getter and setter that store or
 * return the value with no checks or conversion. The int fields default to 0 and the String fields
 * default to null until set. sailId is the only boxed number, so it alone can be null. A
 * PhoneTireSaleEntity carries lists of these objects.
 */
package com.example.jereh.model;

public class PhoneTireEntity {

	/**
	 * Every int field, including the flag-like areaOk, timeOk, canInsurance, isMatch, isTrans,
	 * isNine and isThree, reads as 0 when its setter was never called. A caller therefore cannot
	 * tell an unset value from an explicit 0.
	 */
	private int areaOk;
	
	private int timeOk;
	
	private String ruleId;
	
	/**
	 * Null until setInsuranceQrCode is called. The setter also accepts null, so readers should
	 * check before use.
	 */
	private String insuranceQrCode;
	
	private int canInsurance;
	
	private int isMatch;
	
	public int getAreaOk() {
		return areaOk;
	}

	public void setAreaOk(int areaOk) {
		this.areaOk = areaOk;
	}

	public int getTimeOk() {
		return timeOk;
	}

	public void setTimeOk(int timeOk) {
		this.timeOk = timeOk;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getInsuranceQrCode() {
		return insuranceQrCode;
	}

	public void setInsuranceQrCode(String insuranceQrCode) {
		this.insuranceQrCode = insuranceQrCode;
	}

	public int getCanInsurance() {
		return canInsurance;
	}

	public void setCanInsurance(int canInsurance) {
		this.canInsurance = canInsurance;
	}

	public int getIsMatch() {
		return isMatch;
	}

	public void setIsMatch(int isMatch) {
		this.isMatch = isMatch;
	}

	/**
	 * These fields are declared after the first group of accessors. Java does not care about this
	 * order, so the two groups behave the same.
	 */
	private int mbrId;
	
	private int status;
	
	private String sailStatusName;
	
	/**
	 * sailId is a boxed Long here, but PhoneTireSaleEntity.sailId is a primitive int. Copying
	 * between the two needs an explicit conversion and a null check.
	 */
	private Long sailId;
	
	private int couponAmount;
	
	private int points;
	
	private int brandId;
	
	private String brandName;
	
	private int isTrans;
	
	private int layerId;
	
	private String layerName;
	
	private int orderGoodsId;
	
	private int patternId;
	
	private String patternNo;
	
	private int specId;
	
	private String specNo;
	
	private int tireId;
	
	private String tireNo;
	
	/**
	 * transId is a String, unlike the other id fields in this class, which are all int.
	 */
	private String transId;
	
	private int isNine;
	
	private int isThree;
	
	
	
	public int getMbrId() {
		return mbrId;
	}

	public void setMbrId(int mbrId) {
		this.mbrId = mbrId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSailStatusName() {
		return sailStatusName;
	}

	public void setSailStatusName(String sailStatusName) {
		this.sailStatusName = sailStatusName;
	}

	/**
	 * Returns null if setSailId was never called. Assigning the result to a long auto-unboxes it
	 * and throws NullPointerException in that case.
	 */
	public Long getSailId() {
		return sailId;
	}

	public void setSailId(Long sailId) {
		this.sailId = sailId;
	}

	public int getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getIsTrans() {
		return isTrans;
	}

	public void setIsTrans(int isTrans) {
		this.isTrans = isTrans;
	}

	public int getLayerId() {
		return layerId;
	}

	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public int getOrderGoodsId() {
		return orderGoodsId;
	}

	public void setOrderGoodsId(int orderGoodsId) {
		this.orderGoodsId = orderGoodsId;
	}

	public int getPatternId() {
		return patternId;
	}

	public void setPatternId(int patternId) {
		this.patternId = patternId;
	}

	public String getPatternNo() {
		return patternNo;
	}

	public void setPatternNo(String patternNo) {
		this.patternNo = patternNo;
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public String getSpecNo() {
		return specNo;
	}

	public void setSpecNo(String specNo) {
		this.specNo = specNo;
	}

	public int getTireId() {
		return tireId;
	}

	public void setTireId(int tireId) {
		this.tireId = tireId;
	}

	public String getTireNo() {
		return tireNo;
	}

	public void setTireNo(String tireNo) {
		this.tireNo = tireNo;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public int getIsNine() {
		return isNine;
	}

	public void setIsNine(int isNine) {
		this.isNine = isNine;
	}

	public int getIsThree() {
		return isThree;
	}

	public void setIsThree(int isThree) {
		this.isThree = isThree;
	}
	
	

}
