/*
 * Holds one team project record as eight String fields, each with a getter and setter that store
 * or return the value unchanged. Nothing here validates or supplies defaults, so every field stays
 * null until its setter is called.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//团队项目
public class TeamManagerProject implements Serializable {
	private String projectid;
	private String projecttitle;
	private String projecttime;
	private String status;
	private String projectaddress;
	private String areacode;
	private String address;
	/**
	 * Kept as text like every other field, so a caller needing a number must parse it and handle
	 * null or non-numeric input itself.
	 */
	private String volnum;
	public String getProjectid() {
		return projectid;
	}
	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
	public String getProjecttitle() {
		return projecttitle;
	}
	public void setProjecttitle(String projecttitle) {
		this.projecttitle = projecttitle;
	}
	public String getProjecttime() {
		return projecttime;
	}
	public void setProjecttime(String projecttime) {
		this.projecttime = projecttime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getProjectaddress() {
		return projectaddress;
	}
	public void setProjectaddress(String projectaddress) {
		this.projectaddress = projectaddress;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getVolnum() {
		return volnum;
	}
	public void setVolnum(String volnum) {
		this.volnum = volnum;
	}
}
