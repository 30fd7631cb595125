/*
 * Plain holder of four strings, name, value, isdy and rank, with getters and setters. rank is
 * text, so comparing it as a string puts "10" before "9".
 */
package com.dream.ningbo81890.model;

//排行榜
public class ServerTime {
	private String name;
	private String value;
	private String isdy;
	private String rank;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getIsdy() {
		return isdy;
	}
	public void setIsdy(String isdy) {
		this.isdy = isdy;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
}
