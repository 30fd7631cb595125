/*
 * Holds one team's profile as thirteen String properties with plain getters and setters. There is
 * no validation and there are no derived values, so each field reads back exactly as written, or
 * null until set. It is Serializable, and since every field is a String, an instance serializes as
 * a whole.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

public class TeamManager implements Serializable{
	private String admintype;//管理员类型
	private String teamcode;		//团队编码
	private String hellomessage;	//团队宣言
	private String areacode;		//团队所在地区码
	/**
	 * Counts and totals such as servicestar, servicetimes and volcount are Strings. Nothing here
	 * parses them, so any numeric checks or arithmetic fall to the code that reads them.
	 */
	private String servicestar;		//服务星级
	private String servicetimes;	//累计服务总时长
	private String volcount;		//注册成员数
	private String teamname;		//团队名称
	private String linkname;		//联系人
	private String linkphone;		//联系方式
	private String teamaddress;		//团队地址
	private String jgTag;		//极光标签
	/**
	 * isdy is a String flag, so its true and false encodings are set by whoever fills it, and no
	 * default is given.
	 */
	private String isdy;	//是否订阅
	public String getAdmintype() {
		return admintype;
	}
	public void setAdmintype(String admintype) {
		this.admintype = admintype;
	}
	public String getTeamcode() {
		return teamcode;
	}
	public void setTeamcode(String teamcode) {
		this.teamcode = teamcode;
	}
	public String getHellomessage() {
		return hellomessage;
	}
	public void setHellomessage(String hellomessage) {
		this.hellomessage = hellomessage;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getServicestar() {
		return servicestar;
	}
	public void setServicestar(String servicestar) {
		this.servicestar = servicestar;
	}
	public String getServicetimes() {
		return servicetimes;
	}
	public void setServicetimes(String servicetimes) {
		this.servicetimes = servicetimes;
	}
	public String getVolcount() {
		return volcount;
	}
	public void setVolcount(String volcount) {
		this.volcount = volcount;
	}
	public String getTeamname() {
		return teamname;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
	public String getLinkname() {
		return linkname;
	}
	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getTeamaddress() {
		return teamaddress;
	}
	public void setTeamaddress(String teamaddress) {
		this.teamaddress = teamaddress;
	}
	public String getJgTag() {
		return jgTag;
	}
	public void setJgTag(String jgTag) {
		this.jgTag = jgTag;
	}
	public String getIsdy() {
		return isdy;
	}
	public void setIsdy(String isdy) {
		this.isdy = isdy;
	}

	
}
