/*
 * Login user model with a validation message field and no accessors.
 */
package com.example.jereh.model;

/**
 * 登录用户
 */
public class UserEntity {
	private String errorMsg;// 表单校验信息
}
