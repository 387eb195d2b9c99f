// 替身（厂家后台）的业务错误。
package com.example.jereh.stubserver;

/** 业务失败：以 actionErrors / errorMessages / actionMessage 回答 */
public class Fail extends RuntimeException {
	public Fail(String msg) {
		super(msg);
	}
}
