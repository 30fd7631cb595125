/*
 * Holds one appraisal entry as five String fields and an ArrayList of EvaluationType, each behind
 * a plain getter and setter with no checks, and the class is Serializable.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamAppraise implements Serializable{
	private String volpic;
	private String volname;
	private String projecttitle;
	private String pjcontent;
	private String pjtime;
	/**
	 * Starts as an empty list so getShowlist is non-null on a new object. The getter returns this
	 * same list, so callers edit it in place, and setShowlist replaces the reference without
	 * copying.
	 */
	private ArrayList<EvaluationType> showlist=new ArrayList<EvaluationType>();
	public String getVolpic() {
		return volpic;
	}
	public void setVolpic(String volpic) {
		this.volpic = volpic;
	}
	public String getVolname() {
		return volname;
	}
	public void setVolname(String volname) {
		this.volname = volname;
	}

	public String getProjecttitle() {
		return projecttitle;
	}
	public void setProjecttitle(String projecttitle) {
		this.projecttitle = projecttitle;
	}
	public String getPjcontent() {
		return pjcontent;
	}
	public void setPjcontent(String pjcontent) {
		this.pjcontent = pjcontent;
	}
	public String getPjtime() {
		return pjtime;
	}
	public void setPjtime(String pjtime) {
		this.pjtime = pjtime;
	}
	public ArrayList<EvaluationType> getShowlist() {
		return showlist;
	}
	public void setShowlist(ArrayList<EvaluationType> showlist) {
		this.showlist = showlist;
	}
	
	
}
