/*
 * Carries one project's details as String fields plus a list of EvaluationType entries, all
 * exposed through plain getters and setters with no validation. The list starts empty rather than
 * null, and the getter hands out that same list object, so callers can add entries in place.
 * Serializing an instance also serializes the list and its elements.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Project implements Serializable{
	
	private String id;
	private String projecttitle;    //项目名称
	private String servicetimes;	//服务时长
	/**
	 * The flags ifpj, ifvolpj and ifteampj are Strings, so their encoding is whatever the caller
	 * stores. Nothing here keeps them consistent with the matching content fields.
	 */
	private String ifpj;            //是否已经评价过
	private String projecttime;		//服务时间
	private String address;			//服务地点
	private String volnum;			//志愿者总人数
	/**
	 * stime, etime and servicetimes are stored separately, and servicetimes is not computed from
	 * the two times here.
	 */
	private String stime;           //开始时间
	private String etime;           //结束时间
	private String ifvolpj;         //是否志愿者已评价
	private String volpjcontent;	//志愿者评价
	private String ifteampj;		//志愿者团队是否已评价
	private String teampjcontent;	//志愿者团队评价
	private String areacode;	//地区码
	/**
	 * Initialised to an empty ArrayList so getVolpjlist returns a usable list on a new object.
	 * Calling setVolpjlist(null) removes that guarantee.
	 */
	private List<EvaluationType> volpjlist=new ArrayList<EvaluationType>();
	

	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProjecttitle() {
		return projecttitle;
	}
	public void setProjecttitle(String projecttitle) {
		this.projecttitle = projecttitle;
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
	public String getProjecttime() {
		return projecttime;
	}
	public void setProjecttime(String projecttime) {
		this.projecttime = projecttime;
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
	public String getIfvolpj() {
		return ifvolpj;
	}
	public void setIfvolpj(String ifvolpj) {
		this.ifvolpj = ifvolpj;
	}
	public String getVolpjcontent() {
		return volpjcontent;
	}
	public void setVolpjcontent(String volpjcontent) {
		this.volpjcontent = volpjcontent;
	}
	public String getIfteampj() {
		return ifteampj;
	}
	public void setIfteampj(String ifteampj) {
		this.ifteampj = ifteampj;
	}
	public String getTeampjcontent() {
		return teampjcontent;
	}
	public void setTeampjcontent(String teampjcontent) {
		this.teampjcontent = teampjcontent;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * project.
	 */
	public List<EvaluationType> getVolpjlist() {
		return volpjlist;
	}
	public void setVolpjlist(List<EvaluationType> volpjlist) {
		this.volpjlist = volpjlist;
	}
	
	

}
