/*
 * Holds one summary row of collected sales entries as a plain bean, with a getter and setter per
 * field and no logic.
 */
package com.example.jereh.model;

public class PhoneEsEitCollectEntity {
	private int auditStatus;//审核状态
	private String createDate;//创建日期
	private int quantity;//数量
	private int rn;//行号
	private String submitDate;//提交日期
	/**
	 * An int amount holds whole units only and defaults to 0 when not set.
	 */
	private int commisAmount;//合计金额
	private String sailNo;//销售单号

	public String getSailNo() {
		return sailNo;
	}

	public void setSailNo(String sailNo) {
		this.sailNo = sailNo;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getRn() {
		return rn;
	}

	public void setRn(int rn) {
		this.rn = rn;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getCommisAmount() {
		return commisAmount;
	}

	public void setCommisAmount(int commisAmount) {
		this.commisAmount = commisAmount;
	}

}
