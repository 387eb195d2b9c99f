/*
 * Holds one snapshot of a network's data together with audit and update values, with a getter and
 * setter pair for each field and no logic beyond assignment. Every property name it shares with
 * PhoneEsNetwork has the same type there, so copying by property name moves those values across
 * unchanged. updateStatus and attachmentId exist only here, and names found only in PhoneEsNetwork
 * have no counterpart. Unset ints read 0, latitude and longitude read 0.0, and Strings read null.
 */
package com.example.jereh.model;

/**
 * Unlike PhoneEsNetwork it does not implement Serializable, so Java serialization of an instance,
 * or of any object graph that reaches one, fails with NotSerializableException.
 */
public class PhoneEsNetworkUpdateHis{

	private int networkId;
	/**
	 * auditStatus, updateStatus and networkStatusId are three separate ints. None is derived from
	 * another, and no values are defined or checked here.
	 */
	private int auditStatus;
	
	private String disagreeResult;
	private String address;
	/**
	 * No range check; together with longitude, an unset position reads as 0.0, 0.0.
	 */
	private double latitude;
	private String networkName;
	/**
	 * dayBegin and dayEnd are text and weekBegin and weekEnd are ints, the same types as in
	 * PhoneEsNetwork; no ordering between begin and end is enforced.
	 */
	private String dayEnd;
	
	private String dayBegin;
	private String linkman;
	private String linkmanPhone;
	private int weekBegin;
	private String brandName;
	
	private String parentAgentName;
	/**
	 * parentAgentId and parentAgentName are set independently, so nothing keeps the name matching
	 * the id; the same holds for agentId and agentName.
	 */
	private int parentAgentId;
	
	private int agentId;
	private String agentName;
	/**
	 * Set only through setAgentCount. Unlike PhoneEsNetwork, no agent list is held here from which
	 * it could be counted.
	 */
	private int agentCount;
	
	/**审核最新一条周期Id**/
	private int updateId;
	/**
	 * Numeric counterpart kept beside updateStatusName. The two setters are separate, so the text
	 * can disagree with the number.
	 */
	private int updateStatus;
	
	/**审核最新一条状态**/
	private String updateStatusName;
	
	private int optType;
	private String headUrl;
	private String fax;
	private int networkTypeId;
	/**
	 * Stored as text with no format check; reads null until set.
	 */
	private String createDate;
	
	private String networkArea;
	private String remark;
	private double longitude;
	private int weekEnd;
	private int networkStatusId;
	private int brandId;
	/**
	 * An int, as in PhoneEsNetwork, so the value moves between the two classes without conversion.
	 */
	private int networkLogoUrl;
	/**
	 * A single int id, where PhoneEsNetwork keeps a list of attachment details instead. It reads 0
	 * when unset, so a stored 0 looks the same as no value.
	 */
	private int attachmentId;
	private String fullAddress;
	
	
	
	
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getAgentCount() {
		return agentCount;
	}

	public void setAgentCount(int agentCount) {
		this.agentCount = agentCount;
	}
	public String getParentAgentName() {
		return parentAgentName;
	}
	public void setParentAgentName(String parentAgentName) {
		this.parentAgentName = parentAgentName;
	}
	public int getParentAgentId() {
		return parentAgentId;
	}
	public void setParentAgentId(int parentAgentId) {
		this.parentAgentId = parentAgentId;
	}
	public int getAgentId() {
		return agentId;
	}
	public void setAgentId(int agentId) {
		this.agentId = agentId;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getUpdateStatusName() {
		return updateStatusName;
	}
	public void setUpdateStatusName(String updateStatusName) {
		this.updateStatusName = updateStatusName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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
	public int getAttachmentId() {
		return attachmentId;
	}
	public void setAttachmentId(int attachmentId) {
		this.attachmentId = attachmentId;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public int getUpdateId() {
		return updateId;
	}
	public void setUpdateId(int updateId) {
		this.updateId = updateId;
	}
	public int getNetworkLogoUrl() {
		return networkLogoUrl;
	}
	public void setNetworkLogoUrl(int networkLogoUrl) {
		this.networkLogoUrl = networkLogoUrl;
	}
	public String getLinkmanPhone() {
		return linkmanPhone;
	}
	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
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
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getNetworkName() {
		return networkName;
	}
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}
	public String getDayBegin() {
		return dayBegin;
	}
	public void setDayBegin(String dayBegin) {
		this.dayBegin = dayBegin;
	}
	public String getNetworkArea() {
		return networkArea;
	}
	public void setNetworkArea(String networkArea) {
		this.networkArea = networkArea;
	}
	
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getFullAddress() {
		return fullAddress;
	}
	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getBrandId() {
		return brandId;
	}
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	public int getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
	public String getDayEnd() {
		return dayEnd;
	}
	public void setDayEnd(String dayEnd) {
		this.dayEnd = dayEnd;
	}
	public int getWeekEnd() {
		return weekEnd;
	}
	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}
	public int getWeekBegin() {
		return weekBegin;
	}
	public void setWeekBegin(int weekBegin) {
		this.weekBegin = weekBegin;
	}
	public int getNetworkId() {
		return networkId;
	}
	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}
	public int getNetworkTypeId() {
		return networkTypeId;
	}
	public void setNetworkTypeId(int networkTypeId) {
		this.networkTypeId = networkTypeId;
	}
	public String getDisagreeResult() {
		return disagreeResult;
	}
	public void setDisagreeResult(String disagreeResult) {
		this.disagreeResult = disagreeResult;
	}


}
