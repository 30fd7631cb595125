/*
 * Serializable holder of thirteen strings, each with a getter and setter.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//团队成员
public class TeamManagerMember implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
	 * or retyping fields makes earlier serialized instances fail to deserialize.
	 */
	private String id;
	private String name;
	private String volcode;
	private String status;
	private String areacode;
	/**
	 * linkphone and mobile are separate fields; nothing here falls back from one to the other.
	 */
	private String linkphone;
	private String mobile;
	/**
	 * servicetimes, servicecount and servicestar are text, so numeric use needs parsing, for
	 * example "12" to 12 with Integer.parseInt.
	 */
	private String servicetimes;
	private String servicecount;
	private String servicestar;
	/**
	 * jrbutton and tcbutton are independent strings; this class enforces no relation between them.
	 */
	private String jrbutton;
	private String tcbutton;
	private String pic;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVolcode() {
		return volcode;
	}
	public void setVolcode(String volcode) {
		this.volcode = volcode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	public String getJrbutton() {
		return jrbutton;
	}
	public void setJrbutton(String jrbutton) {
		this.jrbutton = jrbutton;
	}
	public String getTcbutton() {
		return tcbutton;
	}
	public void setTcbutton(String tcbutton) {
		this.tcbutton = tcbutton;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
