/*
 * Carries the outcome of a business call: a status code, a message and an optional result object.
 */
package com.dorsara.platform.activity.utils;

import com.dorsara.platform.constans.PlatformConstans;

/**
 * 业务调用结果：状态码、提示信息、结果对象
 */
public class DataControlResult {

	// 未设置时为失败
	private String resultCode = PlatformConstans.CodeFactroy.CODE_FAILURE;
	private String resultMessage;
	private Object resultObject;

	/**
	 * Starts as a failure with no message or object, so a result that is never given a code
	 * reports failure.
	 */
	public DataControlResult() {
	}

	public DataControlResult(String resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public Object getResultObject() {
		return resultObject;
	}

	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}
}
