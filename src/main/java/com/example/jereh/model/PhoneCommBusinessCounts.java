/*
 * Carries a set of per-category pending counts plus a list of notices in one Serializable object.
 * Every count is a primitive int defaulting to 0, and no method validates, sums or derives
 * anything.
 */
package com.example.jereh.model;

import com.dorsara.system.model.PhoneCommNotice;

import java.io.Serializable;
import java.util.List;

public class PhoneCommBusinessCounts implements Serializable {
	/**
	 * Fixing serialVersionUID at 1 keeps older serialized forms readable after compatible field
	 * changes; incompatible changes would need a new value.
	 */
	private static final long serialVersionUID = 1L;

	private int commWorkflow;//待办事项
	private int servDispatchConfirm;//待确认，业务类型为维修保养，维修排班，维修确认
	private int servDispatchStart;//验收待确认，业务类型为维修保养，维修排班，扫码验收待确认
	private int servDispatchArrive;//待抵店 业务类型为维修保养，维修排班，待抵店
	private int servDispatchEnd;//未完成服务，业务类型为维修保养，维修排班 维修中 终审完成

	private int creFundpressDispatch;//信用管理，业务管理，资金监管，待审核
	private int creCustStanding;//信用管理，客户评价中心，未处理

	/**
	 * commNotice is stored separately from topNotices; nothing makes it equal the list's size.
	 */
	private int commNotice;//消息公告
	/**
	 * Java serialization of this object succeeds only if the list instance and each
	 * PhoneCommNotice in it are serializable too.
	 */
	private List<PhoneCommNotice> topNotices;

	public int getCommWorkflow() {
		return commWorkflow;
	}

	public void setCommWorkflow(int commWorkflow) {
		this.commWorkflow = commWorkflow;
	}

	public int getServDispatchConfirm() {
		return servDispatchConfirm;
	}

	public void setServDispatchConfirm(int servDispatchConfirm) {
		this.servDispatchConfirm = servDispatchConfirm;
	}

	public int getServDispatchStart() {
		return servDispatchStart;
	}

	public void setServDispatchStart(int servDispatchStart) {
		this.servDispatchStart = servDispatchStart;
	}

	public int getServDispatchArrive() {
		return servDispatchArrive;
	}

	public void setServDispatchArrive(int servDispatchArrive) {
		this.servDispatchArrive = servDispatchArrive;
	}

	public int getServDispatchEnd() {
		return servDispatchEnd;
	}

	public void setServDispatchEnd(int servDispatchEnd) {
		this.servDispatchEnd = servDispatchEnd;
	}

	public int getCreFundpressDispatch() {
		return creFundpressDispatch;
	}

	public void setCreFundpressDispatch(int creFundpressDispatch) {
		this.creFundpressDispatch = creFundpressDispatch;
	}

	public int getCreCustStanding() {
		return creCustStanding;
	}

	public void setCreCustStanding(int creCustStanding) {
		this.creCustStanding = creCustStanding;
	}

	public int getCommNotice() {
		return commNotice;
	}

	public void setCommNotice(int commNotice) {
		this.commNotice = commNotice;
	}

	public List<PhoneCommNotice> getTopNotices() {
		return topNotices;
	}

	public void setTopNotices(List<PhoneCommNotice> topNotices) {
		this.topNotices = topNotices;
	}

}
