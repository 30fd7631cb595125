/*
 * Read-only holder of three strings; with no setters, a plain new instance returns null from every
 * getter.
 */
package com.dream.ningbo81890.model;

//我的回答
public class Answer {
	private String fstime;
	private String gcontent;
	private String title;
	public String getFstime() {
		return fstime;
	}
	public String getGcontent() {
		return gcontent;
	}
	public String getTitle() {
		return title;
	}
}
