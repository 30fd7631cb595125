/*
 * Holds one venture project entry as eight String fields with getters and setters that store
 * values unchanged, all null until set. It can be serialized because every field is a String.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//公益创投
public class VenturePhilanthropy implements Serializable {
	private String id;
	private String projectname;
	private String endtime;
	/**
	 * The amount is text, so it is never rounded or parsed here; callers doing arithmetic must
	 * convert it and handle null.
	 */
	private String amount;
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
	public String getProjectname() {
		return projectname;
	}
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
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
