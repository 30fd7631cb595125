/*
 * Holds one wish entry as eight String fields with pass-through getters and setters and no checks,
 * so each value is null until set. Java serialization can handle it because every field is a
 * String.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//微心愿
public class TinyWish implements Serializable {
	private String id;
	private String wish;
	/**
	 * Stored exactly as given; nothing here parses or compares it as a date.
	 */
	private String endtime;
	private String xyr;
	private String fqr;
	private String status;
	private String url;
	private String button;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWish() {
		return wish;
	}
	public void setWish(String wish) {
		this.wish = wish;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getXyr() {
		return xyr;
	}
	public void setXyr(String xyr) {
		this.xyr = xyr;
	}
	public String getFqr() {
		return fqr;
	}
	public void setFqr(String fqr) {
		this.fqr = fqr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
}
