/*
 * Serializable holder of thirteen strings and a List of TeamAppraise, each with a getter and
 * setter.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;
import java.util.List;

//志愿团队
public class Team implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; changing fields
	 * makes earlier serialized teams unreadable. id and teamid are separate fields that nothing
	 * here keeps in sync.
	 */
	private String id;
	private String teamid;
	private String teamname;
	private String teamcode;
	private String stype;
	private String status;
	private String areacode;
	/**
	 * volcount and sstar are strings, so numeric use needs parsing.
	 */
	private String volcount;
	private String linkname;
	private String linkphone;
	private String sstar;
	private String teamintro;
	private String mystatus;
	/**
	 * Serializing a Team also serializes this list. That succeeds only if the list implementation
	 * and every TeamAppraise element are Serializable, and a null list is written as null.
	 */
	private List<TeamAppraise> teamappraise;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTeamid() {
		return teamid;
	}
	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}
	public String getTeamname() {
		return teamname;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
	public String getTeamcode() {
		return teamcode;
	}
	public void setTeamcode(String teamcode) {
		this.teamcode = teamcode;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getVolcount() {
		return volcount;
	}
	public void setVolcount(String volcount) {
		this.volcount = volcount;
	}
	public String getLinkname() {
		return linkname;
	}
	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getSstar() {
		return sstar;
	}
	public void setSstar(String sstar) {
		this.sstar = sstar;
	}
	public String getTeamintro() {
		return teamintro;
	}
	public void setTeamintro(String teamintro) {
		this.teamintro = teamintro;
	}
	public String getMystatus() {
		return mystatus;
	}
	public void setMystatus(String mystatus) {
		this.mystatus = mystatus;
	}
	public List<TeamAppraise> getTeamappraise() {
		return teamappraise;
	}
	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getTeamappraise.
	 */
	public void setTeamappraise(List<TeamAppraise> teamappraise) {
		this.teamappraise = teamappraise;
	}
}
