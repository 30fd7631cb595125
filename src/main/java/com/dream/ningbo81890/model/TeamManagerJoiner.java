/*
 * Represents one person's entry in a team as seven String fields behind plain getters and setters.
 * Nothing is validated, so values come back as set, or null until then, and the class is
 * Serializable.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//加入我的团队,加入团队申请
public class TeamManagerJoiner implements Serializable {
	private String id;
	private String volname; //姓名
	private String volcode;         //手机号码
	private String stime;			//开始时间
	private String etime;			//结束时间
	/**
	 * servicetimes is stored as given, not computed from stime and etime, so the three can
	 * disagree if they are set separately.
	 */
	private String servicetimes;	//服务时长
	private String ifpj;			//是否评价
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVolname() {
		return volname;
	}
	public void setVolname(String volname) {
		this.volname = volname;
	}
	public String getVolcode() {
		return volcode;
	}
	public void setVolcode(String volcode) {
		this.volcode = volcode;
	}
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getServicetimes() {
		return servicetimes;
	}
	public void setServicetimes(String servicetimes) {
		this.servicetimes = servicetimes;
	}
	public String getIfpj() {
		return ifpj;
	}
	public void setIfpj(String ifpj) {
		this.ifpj = ifpj;
	}

}
