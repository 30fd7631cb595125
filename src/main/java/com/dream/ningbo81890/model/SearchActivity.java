/*
 * Serializable holder of ten strings with getters and setters. It extends no Android class and
 * only stores values, using default Java serialization.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//志愿活动
public class SearchActivity implements Serializable {
	/**
	 * No serialVersionUID is declared, so adding, removing or retyping fields changes the derived
	 * one and breaks reading earlier serialized instances.
	 */
	private String projectid;
	private String projecttitle;
	private String projecttime;
	private String phone;
	private String projectaddress;
	private String areacode;
	private String url;
	private String button;
	/**
	 * Coordinates are strings, so a caller needing numbers must parse them, for example with
	 * Double.parseDouble, and handle null or malformed text.
	 */
	private String lat;
	private String lng;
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
}
