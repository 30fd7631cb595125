/*
 * Describes one market item as thirteen String fields with getters and setters that pass values
 * through unchanged, so each stays null until set. It can be serialized because every field is a
 * String; adding a field of a non-serializable type would make serializing the object fail.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//公益集市
public class WelfareMarket implements Serializable {
	private String id;
	private String title;
	/**
	 * Price and stock are text rather than numbers, so no rounding, range or non-negative rule is
	 * enforced here; callers must parse them and handle null or malformed values.
	 */
	private String price;
	private String stock;
	private String type;
	private String pic;
	private String address;
	/**
	 * Contact fields are stored as given, with no format check.
	 */
	private String linkphone;
	private String linkname;
	private String intro;
	private String story;
	private String purpose;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getStory() {
		return story;
	}
	public void setStory(String story) {
		this.story = story;
	}
	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
}
