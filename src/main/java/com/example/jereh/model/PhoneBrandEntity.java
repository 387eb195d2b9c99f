/*
 * Holds one brand row as a plain bean with a getter and setter per field and no logic. Ids use
 * primitive int and dates use String, and nothing converts or checks them.
 */
package com.example.jereh.model;

public class PhoneBrandEntity {
	/**
	 * Primitive ints default to 0, so an id that was never set reads as 0 and cannot be told apart
	 * from a real 0.
	 */
	private int brandId;//品牌ID
	private String brandName;//品牌名字
	/**
	 * Dates are kept as unparsed text; any formatting or comparison is up to the caller.
	 */
	private String createDate;//创建时间
	private int createUserId;//创建人id
	private String createUserName;//创建人姓名
	private String lastModifyDate;//最后一次修改时间
	private int lastModifyUserId;//最后一次修改的用户编号
	private String lastModifyUserName;//最后一次修改的用户名
	private int orderNum;//排序号
	private String remark;//备注信息
	/**
	 * rn is a plain int with no rule here tying it to orderNum.
	 */
	private int rn;//行号

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public int getRn() {
		return rn;
	}

	public void setRn(int rn) {
		this.rn = rn;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLastModifyUserName() {
		return lastModifyUserName;
	}

	public void setLastModifyUserName(String lastModifyUserName) {
		this.lastModifyUserName = lastModifyUserName;
	}

	public int getLastModifyUserId() {
		return lastModifyUserId;
	}

	public void setLastModifyUserId(int lastModifyUserId) {
		this.lastModifyUserId = lastModifyUserId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(String lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

}
