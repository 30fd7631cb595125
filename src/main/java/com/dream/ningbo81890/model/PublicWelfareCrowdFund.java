/*
 * Serializable holder of eight strings with getters and setters.
 * PublicWelfareCrowdFundingClaimActivity reads it from an Intent extra and sends getId() with its
 * donation request.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//公益众筹
public class PublicWelfareCrowdFund implements Serializable {
	/**
	 * Should be set before the object reaches the donation screen, whose submit calls getId().
	 */
	private String id;
	private String title;
	private String ckjd;
	private String jkrs;
	private String status;
	private String pic;
	private String url;
	private String button;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCkjd() {
		return ckjd;
	}
	public void setCkjd(String ckjd) {
		this.ckjd = ckjd;
	}
	public String getJkrs() {
		return jkrs;
	}
	public void setJkrs(String jkrs) {
		this.jkrs = jkrs;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
}
