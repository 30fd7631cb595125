/*
 * Holds one record as fifteen String properties, each behind a plain getter and setter pair with
 * no checks. A caller fills it field by field and reads each value back exactly as written, or
 * null if never set. Because it implements Serializable and every field is a String, a whole
 * instance can go through Java object serialization.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

public class CompanyServer implements Serializable{
	private String id;
	private String time;//时间
	private String type ;//记录类型
	private String report;//首次汇报 首次汇报时间
	private String content;//组通知
	private String enterprisename;//企业名称
	private String workername;//一线正职人员姓名
	private String volname;//志愿者姓名
	/**
	 * Kept as text like every field here. No range or format is enforced, so any string, empty or
	 * null, is accepted.
	 */
	private String volstar;
	/**
	 * The amount fields yjmoney, discount, zhmoney and rlmoney are all Strings, and nothing in
	 * this class parses or adds them. Any relation between them has to be computed and kept by the
	 * code that sets them.
	 */
	private String yjmoney;//应为志愿者费用
	private String discount;
	private String zhmoney;
	private String rlmoney;//L=出车里程的费用
	private String volpj;//志愿者评价
	/**
	 * Pairs with volpj, but the two are set independently, so a record can hold one without the
	 * other.
	 */
	private String pjtime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getReport() {
		return report;
	}
	public void setReport(String report) {
		this.report = report;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEnterprisename() {
		return enterprisename;
	}
	public void setEnterprisename(String enterprisename) {
		this.enterprisename = enterprisename;
	}
	public String getWorkername() {
		return workername;
	}
	public void setWorkername(String workername) {
		this.workername = workername;
	}
	public String getVolname() {
		return volname;
	}
	public void setVolname(String volname) {
		this.volname = volname;
	}
	public String getVolstar() {
		return volstar;
	}
	public void setVolstar(String volstar) {
		this.volstar = volstar;
	}
	public String getYjmoney() {
		return yjmoney;
	}
	public void setYjmoney(String yjmoney) {
		this.yjmoney = yjmoney;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getZhmoney() {
		return zhmoney;
	}
	public void setZhmoney(String zhmoney) {
		this.zhmoney = zhmoney;
	}
	public String getRlmoney() {
		return rlmoney;
	}
	public void setRlmoney(String rlmoney) {
		this.rlmoney = rlmoney;
	}
	public String getVolpj() {
		return volpj;
	}
	public void setVolpj(String volpj) {
		this.volpj = volpj;
	}
	public String getPjtime() {
		return pjtime;
	}
	public void setPjtime(String pjtime) {
		this.pjtime = pjtime;
	}
	
	

}
