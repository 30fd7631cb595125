/*
 * Groups a type and code with a list of UnitChild entries; the list is held by reference, so later
 * changes to it show through getList.
 */
package com.dream.ningbo81890.model;

import java.util.List;

//单位分类
public class UnitParent {
	private String type;
	private String code;
	private List<UnitChild> list;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<UnitChild> getList() {
		return list;
	}
	public void setList(List<UnitChild> list) {
		this.list = list;
	}
}
