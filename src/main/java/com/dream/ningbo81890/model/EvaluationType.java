/*
 * Serializable holder of a type string, a code string and a float value, each with a getter and
 * setter.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//评价项
public class EvaluationType implements Serializable {
	private String type;
	private String code;
	/**
	 * Starts at 0.0f until setValue is called.
	 */
	private float value;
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
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
}
