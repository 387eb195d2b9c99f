/*
 * Holds one network record as a flat, serializable bag of properties. Every instance field is
 * private and reached only through a matching getter and setter pair, and none of these validates,
 * converts or derives anything. Callers fill it through setters and read it back through getters,
 * so any value never set keeps the Java default: 0 for int, 0.0 for latitude and longitude, and
 * null for each String and List. No field depends on another inside the class.
 */
package com.example.jereh.model;

import com.dorsara.system.model.PhoneCommAttachmentDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-static field, including agentList and attachList, so writing
 * an instance succeeds only when each non-null list and its elements are serializable as well.
 */
public class PhoneEsNetwork implements Serializable{

	/**
	 * Kept at 1L. Reading a serialized instance requires the same value on both sides, and fields
	 * added later without changing it are left at their defaults when older data is read.
	 */
	private static final long serialVersionUID = 1L;
	private int networkId;
	private int networkStatusId;
	
	private int deptId;
	private int weekEnd;
	private int rn;
	private int auditStatus;
	/**
	 * Declared as int, so setNetworkLogoUrl takes a number, not text, and an unset value reads 0.
	 */
	private int networkLogoUrl;

	private String disagreeResult;
	private String address;
	private int lastModifyUserId;
	/**
	 * No range check is made. Latitude and longitude both read 0.0 until set, the same as a real
	 * point at 0,0, so an unset position cannot be told apart from that one.
	 */
	private double latitude;
	private String networkName;
	/**
	 * dayBegin and dayEnd are kept as text while weekBegin and weekEnd are ints; nothing here
	 * parses them or checks that a begin value comes before its end value.
	 */
	private String dayEnd;
	
	private String dayBegin;
	private String linkman;
	private String linkmanPhone;
	private int weekBegin;
	/**
	 * A String, unlike the int ids around it, so it can carry any text and is never converted
	 * here.
	 */
	private String saleObjectId;
	private String agentName;
	private String brandName;
	
	private String parentAgentName;
	private String networkStatusName;
	
	/**省市**/
	private String provinceName;
	private String cityName;
	
	/**全地址**/
	private String fullAddress;
	
	/**
	 * setAgentList stores the caller's list reference and getAgentList returns that same object,
	 * so changes made through either side are seen by both; the list stays null until set.
	 */
	private List<PhoneAgentListEntity> agentList;

	/**
	 * Kept apart from agentList: after setAgentList is given three agents, getAgentCount still
	 * returns 0 until setAgentCount(3) is called.
	 */
	private int agentCount;
	
	/**审核最新一条周期Id**/
	private int updateId;
	
	/**审核最新一条状态**/
	private String updateStatusName;
	
	private int optType;

	/**
	 * An int here, while PhoneEsNetworkAcct keeps acctId as a long, so moving a value from that
	 * class into this one needs a narrowing cast that keeps only the low 32 bits.
	 */
	private int acctId;
	/**
	 * 终端类型
	 */
	private int networkTypeId;
	/**
	 * 终端编号
	 */
	private String networkNo;
	private int companyId;
	private String fax;
	private int agentId;
	private String headUrl;
	private int createUserId;


	/**
	 * Dates here are Strings with no format imposed or checked, so any comparison or sorting by
	 * them depends on the text callers store.
	 */
	private String lastModifyDate;
	private int brandId;
	private String createDate;
	private String networkArea;
	private int versionId;
	private String remark;
	private int servicePorjectId;
	private double longitude;
	private String fullName;
	private int parentAgentId;
	/**
	 * Handled like agentList: the given list is stored as is, returned as is, and null until set.
	 */
	private List<PhoneCommAttachmentDetail> attachList;

	/**
	 * These accessors come before the declaration of code. Java lets methods use a field declared
	 * later in the class body, so the order changes nothing.
	 */
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	private String code;

	public List<PhoneAgentListEntity> getAgentList() {
		return agentList;
	}
	public void setAgentList(List<PhoneAgentListEntity> agentList) {
		this.agentList = agentList;
	}

	public int getAgentCount() {
		return agentCount;
	}

	public void setAgentCount(int agentCount) {
		this.agentCount = agentCount;
	}

	public String getUpdateStatusName() {
		return updateStatusName;
	}
	public void setUpdateStatusName(String updateStatusName) {
		this.updateStatusName = updateStatusName;
	}
	public int getUpdateId() {
		return updateId;
	}
	public void setUpdateId(int updateId) {
		this.updateId = updateId;
	}
	
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getOptType() {
		return optType;
	}
	public void setOptType(int optType) {
		this.optType = optType;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getFullAddress() {
		return fullAddress;
	}
	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
	public List<PhoneCommAttachmentDetail> getAttachList() {
		return attachList;
	}
	public void setAttachList(List<PhoneCommAttachmentDetail> attachList) {
		this.attachList = attachList;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getNetworkStatusName() {
		return networkStatusName;
	}
	public void setNetworkStatusName(String networkStatusName) {
		this.networkStatusName = networkStatusName;
	}
	
	public String getParentAgentName() {
		return parentAgentName;
	}
	public void setParentAgentName(String parentAgentName) {
		this.parentAgentName = parentAgentName;
	}
	/**
	 * Static, so it needs no instance and reads the class constant rather than a value of any
	 * record.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public int getNetworkId() {
		return networkId;
	}
	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}
	public int getWeekEnd() {
		return weekEnd;
	}
	public int getRn() {
		return rn;
	}
	public void setRn(int rn) {
		this.rn = rn;
	}
	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}
	public String getDisagreeResult() {
		return disagreeResult;
	}
	public void setDisagreeResult(String disagreeResult) {
		this.disagreeResult = disagreeResult;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getLastModifyUserId() {
		return lastModifyUserId;
	}
	public void setLastModifyUserId(int lastModifyUserId) {
		this.lastModifyUserId = lastModifyUserId;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public int getDeptId() {
		return deptId;
	}
	public void setDeptId(int deptId) {
		this.deptId = deptId;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getNetworkName() {
		return networkName;
	}
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}
	public String getDayEnd() {
		return dayEnd;
	}
	public void setDayEnd(String dayEnd) {
		this.dayEnd = dayEnd;
	}
	public String getDayBegin() {
		return dayBegin;
	}
	public void setDayBegin(String dayBegin) {
		this.dayBegin = dayBegin;
	}
	public int getNetworkStatusId() {
		return networkStatusId;
	}
	public void setNetworkStatusId(int networkStatusId) {
		this.networkStatusId = networkStatusId;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getLinkmanPhone() {
		return linkmanPhone;
	}
	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
	}
	public int getWeekBegin() {
		return weekBegin;
	}
	public void setWeekBegin(int weekBegin) {
		this.weekBegin = weekBegin;
	}
	public String getSaleObjectId() {
		return saleObjectId;
	}
	public void setSaleObjectId(String saleObjectId) {
		this.saleObjectId = saleObjectId;
	}
	public int getAcctId() {
		return acctId;
	}
	public void setAcctId(int acctId) {
		this.acctId = acctId;
	}
	public int getNetworkTypeId() {
		return networkTypeId;
	}
	public void setNetworkTypeId(int networkTypeId) {
		this.networkTypeId = networkTypeId;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public int getAgentId() {
		return agentId;
	}
	public void setAgentId(int agentId) {
		this.agentId = agentId;
	}
	public int getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}
	public int getNetworkLogoUrl() {
		return networkLogoUrl;
	}
	public void setNetworkLogoUrl(int networkLogoUrl) {
		this.networkLogoUrl = networkLogoUrl;
	}
	public String getLastModifyDate() {
		return lastModifyDate;
	}
	public void setLastModifyDate(String lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}
	public int getBrandId() {
		return brandId;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getNetworkArea() {
		return networkArea;
	}
	public void setNetworkArea(String networkArea) {
		this.networkArea = networkArea;
	}
	public int getVersionId() {
		return versionId;
	}
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * The getter and setter keep the servicePorjectId spelling, so JavaBeans introspection and any
	 * mapping keyed on property names see servicePorjectId exactly.
	 */
	public int getServicePorjectId() {
		return servicePorjectId;
	}
	public void setServicePorjectId(int servicePorjectId) {
		this.servicePorjectId = servicePorjectId;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getNetworkNo() {
		return networkNo;
	}
	public void setNetworkNo(String networkNo) {
		this.networkNo = networkNo;
	}

	public int getParentAgentId() {
		return parentAgentId;
	}

	public void setParentAgentId(int parentAgentId) {
		this.parentAgentId = parentAgentId;
	}
}
