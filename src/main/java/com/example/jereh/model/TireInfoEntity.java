/*
 * Mutable pair of flags about a customer's claimed tires: whether points are skipped and the
 * review status.
 */
package com.example.jereh.model;

/**
 * 客户领取轮胎状态
 */
public class TireInfoEntity {
	private int isPoint;// 1为同一账号，不积分
	private int status;// 0未审核，1通过，2驳回

	public int getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
