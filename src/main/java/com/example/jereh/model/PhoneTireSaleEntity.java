/*
 * Holds one sale record as private fields with plain getters and setters, plus nested lists:
 * tireList and list hold PhoneTireEntity items, and couponCashList holds PhoneServiceFeeEntity
 * items. Each list setter stores the reference it is given, and each getter returns that same
 * reference. Changes made to the list through either side are therefore seen by the other. Several
 * values that are numbers in PhoneTireEntity, such as points, are kept here as Strings.
 */
package com.example.jereh.model;

import java.util.List;

public class PhoneTireSaleEntity {
	
	/**
	 * 是否可以投保
	 */
	private int canInsurance;
	
	private String mbrMobile;
	
	private String sailStatusName;
	//顾客编号
	private String customerNo;
	//订单列表
	private List<PhoneTireEntity> tireList;
	//优惠券使用列表
	private List<PhoneServiceFeeEntity> couponCashList;
	
	private String networkStatusName;
	
	/**
	 * Starts as null, so getList returns null rather than an empty list until setList is called.
	 */
	private List<PhoneTireEntity> list;
	
	private String roleTypeName;
	
	
	/**
	 * Stored as a String. Any arithmetic against the int points of PhoneTireEntity needs parsing
	 * first.
	 */
	private String totalPoints;
	
	private String networkTypeName;
	
	private int networkId;
	
	private int rn;
	
	private int roleType;
	
	private int roleTypeId;
	
	/**
	 * sailId is an int here but a nullable Long in PhoneTireEntity.
	 */
	private int sailId;
	
	private String sailNo;
	
	private int sailNum;
	
	/**
	 * sailStatus is a long, while the similar status field in PhoneTireEntity is an int.
	 */
	private long sailStatus;
	
	/**
	 * The sale time is kept as text. Nothing here parses or checks its format.
	 */
	private String sailTime;
	
	/**
	 * The amount is held as a String, so formatting and parsing are left to whoever reads or
	 * writes it.
	 */
	private String amount;
	
	private String buyName;
	
	private String buyNo;
	
	private String networkAgentName;
	
	private String networkAreaName;
	
	private String networkName;
	
	private String networkNo;
	
	
	public int getCanInsurance() {
		return canInsurance;
	}

	public void setCanInsurance(int canInsurance) {
		this.canInsurance = canInsurance;
	}

	public String getMbrMobile() {
		return mbrMobile;
	}

	public void setMbrMobile(String mbrMobile) {
		this.mbrMobile = mbrMobile;
	}

	public String getSailStatusName() {
		return sailStatusName;
	}

	public void setSailStatusName(String sailStatusName) {
		this.sailStatusName = sailStatusName;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public List<PhoneTireEntity> getTireList() {
		return tireList;
	}

	/**
	 * Stores the caller's list directly without a copy. Passing null makes getTireList return
	 * null.
	 */
	public void setTireList(List<PhoneTireEntity> tireList) {
		this.tireList = tireList;
	}

	public List<PhoneServiceFeeEntity> getCouponCashList() {
		return couponCashList;
	}

	public void setCouponCashList(List<PhoneServiceFeeEntity> couponCashList) {
		this.couponCashList = couponCashList;
	}

	public String getNetworkStatusName() {
		return networkStatusName;
	}

	public void setNetworkStatusName(String networkStatusName) {
		this.networkStatusName = networkStatusName;
	}

	public List<PhoneTireEntity> getList() {
		return list;
	}

	public void setList(List<PhoneTireEntity> list) {
		this.list = list;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBuyName() {
		return buyName;
	}

	public void setBuyName(String buyName) {
		this.buyName = buyName;
	}

	public String getBuyNo() {
		return buyNo;
	}

	public void setBuyNo(String buyNo) {
		this.buyNo = buyNo;
	}

	public String getNetworkAgentName() {
		return networkAgentName;
	}

	public void setNetworkAgentName(String networkAgentName) {
		this.networkAgentName = networkAgentName;
	}

	public String getNetworkAreaName() {
		return networkAreaName;
	}

	public void setNetworkAreaName(String networkAreaName) {
		this.networkAreaName = networkAreaName;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public String getNetworkNo() {
		return networkNo;
	}

	public void setNetworkNo(String networkNo) {
		this.networkNo = networkNo;
	}

	public String getRoleTypeName() {
		return roleTypeName;
	}

	public void setRoleTypeName(String roleTypeName) {
		this.roleTypeName = roleTypeName;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getNetworkTypeName() {
		return networkTypeName;
	}

	public void setNetworkTypeName(String networkTypeName) {
		this.networkTypeName = networkTypeName;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public int getRn() {
		return rn;
	}

	public void setRn(int rn) {
		this.rn = rn;
	}

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public int getRoleTypeId() {
		return roleTypeId;
	}

	public void setRoleTypeId(int roleTypeId) {
		this.roleTypeId = roleTypeId;
	}

	public int getSailId() {
		return sailId;
	}

	public void setSailId(int sailId) {
		this.sailId = sailId;
	}

	public String getSailNo() {
		return sailNo;
	}

	public void setSailNo(String sailNo) {
		this.sailNo = sailNo;
	}

	public int getSailNum() {
		return sailNum;
	}

	public void setSailNum(int sailNum) {
		this.sailNum = sailNum;
	}

	public long getSailStatus() {
		return sailStatus;
	}

	public void setSailStatus(long sailStatus) {
		this.sailStatus = sailStatus;
	}

	public String getSailTime() {
		return sailTime;
	}

	public void setSailTime(String sailTime) {
		this.sailTime = sailTime;
	}
	

}
