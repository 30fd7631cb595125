/*
 * Plain holder for two strings, picurl and weburl, each with a getter and setter.
 */
package com.dream.ningbo81890.model;

//首页广告
public class Advertisement {
	private String picurl;
	private String weburl;
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getWeburl() {
		return weburl;
	}
	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
