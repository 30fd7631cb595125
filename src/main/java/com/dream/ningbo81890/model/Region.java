/*
 * Plain holder of an id, a name, a parent id and a sort order, all strings.
 */
package com.dream.ningbo81890.model;

//地区
public class Region {
	private String id;
	private String name;
	private String parentId;
	private String sortOrder;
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
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	/**
	 * sortOrder has a setter but no getter.
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
