/*
 * Plain holder of nine strings describing one record; seven of them have both a getter and a
 * setter.
 */
package com.dream.ningbo81890.model;

//扫码读取的优惠信息
public class DiscountInfo {
	/**
	 * Every field is a string and stays null until its setter runs.
	 */
	private String transactionid;
	private String time;
	private String content;
	private String phone;
	private String volname;
	private String volstar;
	private String servicetype;
	private String money;
	private String rlmoney;
	public String getTransactionid() {
		return transactionid;
	}
	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	public String getServicetype() {
		return servicetype;
	}
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}
	/**
	 * money and rlmoney have setters but no getters, so they cannot be read back through this
	 * class.
	 */
	public void setMoney(String money) {
		this.money = money;
	}
	public void setRlmoney(String rlmoney) {
		this.rlmoney = rlmoney;
	}
}
