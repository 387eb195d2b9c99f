/*
 * Read-only announcement: id, title, summary, creation date kept as a string, and full content,
 * all exposed only by getters.
 */
package com.example.jereh.model;

/**
 * 公告
 */
public class PhoneNoticeEntity {
	private int noticeId;
	private String title;
	private String summary;// 摘要
	private String createDate;
	private String content;

	public int getNoticeId() {
		return noticeId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getContent() {
		return content;
	}
}
