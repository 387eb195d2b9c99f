/*
 * Serializable type that declares only its version id.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/**
 * 公告
 */
public class PhoneCommNotice implements Serializable {
	private static final long serialVersionUID = 1L;
}
