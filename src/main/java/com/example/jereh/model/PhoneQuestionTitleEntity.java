/*
 * The same class models a survey question and its options: a question fills itemId, title, type
 * and a list of child instances as options, while an option fills optionId and optionTitle.
 */
package com.example.jereh.model;

import java.util.List;

/**
 * 问卷题目、选项及答案
 */
public class PhoneQuestionTitleEntity {
	private int itemId;// 题目ID
	private String questionTitle;
	private String questionTypeName;// 单选/多选
	/**
	 * Nested instances of this same class; each is read through its option fields.
	 */
	private List<PhoneQuestionTitleEntity> list;// 选项
	private int optionId;// 选项ID
	private String optionTitle;
	private int roleTypeId;// 网点ID
	private int roleType;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public String getQuestionTypeName() {
		return questionTypeName;
	}

	public List<PhoneQuestionTitleEntity> getList() {
		return list;
	}

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setRoleTypeId(int roleTypeId) {
		this.roleTypeId = roleTypeId;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}
}
