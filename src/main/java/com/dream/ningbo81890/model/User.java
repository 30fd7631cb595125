/*
 * Holds one volunteer's profile as seventeen String fields, each with a getter and setter that
 * pass values through unchanged. Nothing here validates, formats or derives values, so identity,
 * contact and service figures all arrive and leave as raw text and stay null until set. Unlike
 * several other model classes here, it does not implement Serializable.
 */
package com.dream.ningbo81890.model;

//志愿者
public class User {
	private String username;
	private String name;
	private String sex;
	/**
	 * Identity and contact fields are kept exactly as set, with no masking, trimming or format
	 * checks in this class.
	 */
	private String idcardnum;
	private String mobile;
	private String email;
	private String areacode;
	private String volcode;
	private String pic;
	private String qrcode;
	/**
	 * The service figures are strings, not numbers, so any arithmetic or comparison needs parsing
	 * first, with null and non-numeric text handled by the caller.
	 */
	private String servicetimes;
	private String servicecount;
	private String servicestar;
	private String nextstar;
	/**
	 * Flag-like fields are plain strings too; no code here fixes which values mean true.
	 */
	private String isdy;
	private String inteam;
	private String jgTag;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdcardnum() {
		return idcardnum;
	}
	public void setIdcardnum(String idcardnum) {
		this.idcardnum = idcardnum;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getVolcode() {
		return volcode;
	}
	public void setVolcode(String volcode) {
		this.volcode = volcode;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getServicetimes() {
		return servicetimes;
	}
	public void setServicetimes(String servicetimes) {
		this.servicetimes = servicetimes;
	}
	public String getServicecount() {
		return servicecount;
	}
	public void setServicecount(String servicecount) {
		this.servicecount = servicecount;
	}
	public String getServicestar() {
		return servicestar;
	}
	public void setServicestar(String servicestar) {
		this.servicestar = servicestar;
	}
	public String getNextstar() {
		return nextstar;
	}
	public void setNextstar(String nextstar) {
		this.nextstar = nextstar;
	}
	public String getIsdy() {
		return isdy;
	}
	public void setIsdy(String isdy) {
		this.isdy = isdy;
	}
	public String getInteam() {
		return inteam;
	}
	public void setInteam(String inteam) {
		this.inteam = inteam;
	}
	public String getJgTag() {
		return jgTag;
	}
	public void setJgTag(String jgTag) {
		this.jgTag = jgTag;
	}
}
