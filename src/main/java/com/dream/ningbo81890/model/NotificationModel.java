/*
 * Serializable holder of an id, title, time and content, all strings with getters and setters, so
 * instances can be passed as a Serializable extra.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//通知
public class NotificationModel implements Serializable {
	private String id;
	private String title;
	private String time;
	private String content;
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
}
