/*
 * Read-only survey header with title, description, start and end times kept as strings, and a
 * status code described on its field.
 */
package com.example.jereh.model;

/**
 * 调查问卷
 */
public class PhoneQuestionEntity {
	private int headId;
	private String headTitle;
	private String headDesc;
	private String startTime;
	private String endTime;
	private int status;// 1进行中，0已结束，其他已参与

	public int getHeadId() {
		return headId;
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public String getHeadDesc() {
		return headDesc;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getStatus() {
		return status;
	}
}
