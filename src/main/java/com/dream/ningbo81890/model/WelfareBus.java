/*
 * Holds one bus entry as ten String fields with pass-through setters and no validation, so each
 * value stays null until set and is never parsed here.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//公益巴士
public class WelfareBus implements Serializable {
	/**
	 * xcid and busid are stored independently; nothing here checks that they relate to each other.
	 */
	private String xcid;
	private String busid;
	private String title;
	/**
	 * count is text, so any numeric use needs parsing and a null check by the caller.
	 */
	private String count;
	private String status;
	private String ybm;
	private String pic;
	private String url;
	private String button;
	private String endtime;
	public String getXcid() {
		return xcid;
	}
	public void setXcid(String xcid) {
		this.xcid = xcid;
	}
	public String getBusid() {
		return busid;
	}
	public void setBusid(String busid) {
		this.busid = busid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getYbm() {
		return ybm;
	}
	public void setYbm(String ybm) {
		this.ybm = ybm;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
