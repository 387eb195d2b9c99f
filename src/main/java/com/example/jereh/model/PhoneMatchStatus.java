/*
 * Read-only sale-check result: member id, match flag, points for this sale and in total, and sale
 * status, which AutoReportService polls for confirmation.
 */
package com.example.jereh.model;

/**
 * 匹配、确认及积分信息
 */
public class PhoneMatchStatus {
	private int mbrId;// 会员ID
	private int isMatch;// 是否匹配：1是
	private int currentPoint;// 本次积分
	private int totalPoint;// 累计积分
	private int sailStatus;// 销售状态：1000311待确认，1000312已完成

	public int getMbrId() {
		return mbrId;
	}

	public int getIsMatch() {
		return isMatch;
	}

	public int getCurrentPoint() {
		return currentPoint;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public int getSailStatus() {
		return sailStatus;
	}
}
