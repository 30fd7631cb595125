/*
 * Describes one organisation as eighteen String properties with plain getters and setters. Nothing
 * is validated, defaulted or derived, so each value comes back exactly as it was set, including
 * null before any setter runs. Being Serializable with only String fields, a whole instance can be
 * written and read with Java object serialization.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//暖心企业

public class LoveCompany implements Serializable{
	/**
	 * id is a plain String with no uniqueness or format rule inside this class.
	 */
	private String id;
	private String name; // 机构名称
	private String address;// 机构地址
	private String linkphone; // 联系人电话
	private String linkname; // 联系人
	/**
	 * The seven star fields are separate Strings rather than a list, so reading or changing them
	 * means touching each accessor pair. Nothing ties them together or limits their values.
	 */
	private String starone;
	private String startwo;
	private String starthree;
	private String starfour;
	private String starfive;
	private String starsix;
	private String starseven;
	private String serviceintro; // 服务简介
	private String enterpriseintro; // 企业介绍
	private String remark; // 备注
	/**
	 * phone, linkphone and phone81890 are three independent fields, and setting one never changes
	 * the others.
	 */
	private String phone81890;
	/**
	 * tag is free text, and no format is checked here.
	 */
	private String tag;
	private String phone;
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getLinkname() {
		return linkname;
	}
	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}
	public String getStarone() {
		return starone;
	}
	public void setStarone(String starone) {
		this.starone = starone;
	}
	public String getStartwo() {
		return startwo;
	}
	public void setStartwo(String startwo) {
		this.startwo = startwo;
	}
	public String getStarthree() {
		return starthree;
	}
	public void setStarthree(String starthree) {
		this.starthree = starthree;
	}
	public String getStarfour() {
		return starfour;
	}
	public void setStarfour(String starfour) {
		this.starfour = starfour;
	}
	public String getStarfive() {
		return starfive;
	}
	public void setStarfive(String starfive) {
		this.starfive = starfive;
	}
	public String getStarsix() {
		return starsix;
	}
	public void setStarsix(String starsix) {
		this.starsix = starsix;
	}
	public String getStarseven() {
		return starseven;
	}
	public void setStarseven(String starseven) {
		this.starseven = starseven;
	}
	public String getServiceintro() {
		return serviceintro;
	}
	public void setServiceintro(String serviceintro) {
		this.serviceintro = serviceintro;
	}
	public String getEnterpriseintro() {
		return enterpriseintro;
	}
	public void setEnterpriseintro(String enterpriseintro) {
		this.enterpriseintro = enterpriseintro;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPhone81890() {
		return phone81890;
	}
	public void setPhone81890(String phone81890) {
		this.phone81890 = phone81890;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

}
