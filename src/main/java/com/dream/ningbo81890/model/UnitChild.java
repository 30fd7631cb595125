/*
 * Pairs a type string with a code string; both are stored as given and stay null until set.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//单位
public class UnitChild implements Serializable {
	private String type;
	private String code;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
