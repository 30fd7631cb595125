/*
 * Serializable holder of six strings with getters and setters: an id, a name, and content and time
 * pairs for help and reply.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//咨询
public class ConsultModel implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; changing the
	 * fields makes earlier serialized instances unreadable.
	 */
	private String id;
	private String name;
	private String helpcontent;
	private String helptime;
	private String replycontent;
	private String replytime;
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
	public String getHelpcontent() {
		return helpcontent;
	}
	public void setHelpcontent(String helpcontent) {
		this.helpcontent = helpcontent;
	}
	public String getHelptime() {
		return helptime;
	}
	public void setHelptime(String helptime) {
		this.helptime = helptime;
	}
	public String getReplycontent() {
		return replycontent;
	}
	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}
	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
}
