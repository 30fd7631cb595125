/*
 * Plain holder of four strings, title, time, hits and url, each with a getter and setter; hits is
 * kept as text, not a number.
 */
package com.dream.ningbo81890.model;

//新闻
public class NewsModel {
	private String title;
	private String time;
	private String hits;
	private String url;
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
	public String getHits() {
		return hits;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
