/*
 * Holds one complaint record, including its handling fields and attached files, as a plain bean
 * with a getter and setter per field. There are no constructors, checks or derived values: numeric
 * fields are primitive longs defaulting to 0, dates are strings, and attachList is the only
 * collection.
 */
package com.example.jereh.model;

import com.dorsara.system.model.PhoneCommAttachmentDetail;

import java.util.List;

public class PhoneComplaintEntity {
	/**
	 * Being primitive long, an id or code that was never filled in reads as 0, not null.
	 */
	private long complaintId;//投诉ID
	private String complaintNo;//投诉编码
	private long complainantType;//投诉来源
	private long complainantUser;//投诉人
	private String complainantPhone;//投诉人电话
	/**
	 * Dates such as complainantDate, dealTime, createDate and lastModifyDate are kept as plain
	 * text, so no format is enforced here.
	 */
	private String complainantDate;//投诉日期
	/**
	 * The numeric complaintType sits next to two text fields, complaintTypeName and
	 * complaintTypeShow. Each has its own setter, and nothing here keeps them consistent.
	 */
	private long complaintType;//投诉类型
	private String complaintTypeName;//投诉类型名称
	private String complaintExplain;//投诉内容
	/**
	 * picUrl is numeric even though attached files are also held in attachList; the two are set
	 * independently.
	 */
	private long picUrl;//投诉图片
	private long dealUserId;//处理人员
	private String dealTime;//处理时间
	private long dealStatus;//处理状态
	private String dealExplain;//处理结果
	private String remark;//备注
	private long roleTypeId;//角色类型
	private long roleType;//角色编号
	private long companyId;//公司编码
	private long deptId;//部门编码

	private long createUserId;//创建用户
	private String createDate;//创建时间
	private long lastModifyUserId;//最后一次修改用户
	private String lastModifyDate;//最后一次修改时间
	/**
	 * versionId is only stored and returned; no version check happens in this class.
	 */
	private long versionId;//版本号

	/**
	 * setAttachList keeps the caller's list reference and getAttachList returns that same list, so
	 * changes made through either side are shared.
	 */
	private List<PhoneCommAttachmentDetail> attachList;

	/**
	 * Kept beside complaintTypeName as a second text form of the type; setting one does not update
	 * the other.
	 */
	private String complaintTypeShow;//投诉类型名称 移动端

	public String getComplaintTypeShow() {
		return complaintTypeShow;
	}

	public void setComplaintTypeShow(String complaintTypeShow) {
		this.complaintTypeShow = complaintTypeShow;
	}

	public List<PhoneCommAttachmentDetail> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<PhoneCommAttachmentDetail> attachList) {
		this.attachList = attachList;
	}

	public long getComplaintId() {
		return complaintId;
	}

	public void setComplaintId(long complaintId) {
		this.complaintId = complaintId;
	}

	public long getComplainantType() {
		return complainantType;
	}

	public void setComplainantType(long complainantType) {
		this.complainantType = complainantType;
	}

	public long getComplainantUser() {
		return complainantUser;
	}

	public void setComplainantUser(long complainantUser) {
		this.complainantUser = complainantUser;
	}

	public String getComplainantPhone() {
		return complainantPhone;
	}

	public void setComplainantPhone(String complainantPhone) {
		this.complainantPhone = complainantPhone;
	}

	public long getComplaintType() {
		return complaintType;
	}

	public void setComplaintType(long complaintType) {
		this.complaintType = complaintType;
	}

	public String getComplaintExplain() {
		return complaintExplain;
	}

	public void setComplaintExplain(String complaintExplain) {
		this.complaintExplain = complaintExplain;
	}

	public long getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(long picUrl) {
		this.picUrl = picUrl;
	}

	public long getDealUserId() {
		return dealUserId;
	}

	public void setDealUserId(long dealUserId) {
		this.dealUserId = dealUserId;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public long getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(long dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getDealExplain() {
		return dealExplain;
	}

	public void setDealExplain(String dealExplain) {
		this.dealExplain = dealExplain;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getLastModifyUserId() {
		return lastModifyUserId;
	}

	public void setLastModifyUserId(long lastModifyUserId) {
		this.lastModifyUserId = lastModifyUserId;
	}

	public String getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(String lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public long getVersionId() {
		return versionId;
	}

	public void setVersionId(long versionId) {
		this.versionId = versionId;
	}

	public String getComplaintTypeName() {
		return complaintTypeName;
	}

	public void setComplaintTypeName(String complaintTypeName) {
		this.complaintTypeName = complaintTypeName;
	}

	public String getComplainantDate() {
		return complainantDate;
	}

	public void setComplainantDate(String complainantDate) {
		this.complainantDate = complainantDate;
	}

	public String getComplaintNo() {
		return complaintNo;
	}

	public void setComplaintNo(String complaintNo) {
		this.complaintNo = complaintNo;
	}

	public long getRoleTypeId() {
		return roleTypeId;
	}

	public void setRoleTypeId(long roleTypeId) {
		this.roleTypeId = roleTypeId;
	}

	public long getRoleType() {
		return roleType;
	}

	public void setRoleType(long roleType) {
		this.roleType = roleType;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

}
