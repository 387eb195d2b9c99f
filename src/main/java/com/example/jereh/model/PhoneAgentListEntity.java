/*
 * Read-only agent record of id and name; being Serializable, it can be passed as an Intent extra.
 */
package com.example.jereh.model;

import java.io.Serializable;

/**
 * 代理商
 */
public class PhoneAgentListEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int agentId;
	private String agentName;

	public int getAgentId() {
		return agentId;
	}

	public String getAgentName() {
		return agentName;
	}
}
