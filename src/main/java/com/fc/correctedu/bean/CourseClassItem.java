/*
 * Describes one node of a course category tree: pid holds the parent's clsId, and subItemList
 * holds the children once something assembles them.
 */
package com.fc.correctedu.bean;

import java.util.List;

/**
 * 课程分类. Top-level classes have an empty pid; TypesView gathers the children of each into
 * subItemList.
 */
public class CourseClassItem {
	
	private String clsId;
	private String name;
	private String pid;
	private int seq;
	/**
	 * Null until set; nothing in this class fills it from pid.
	 */
	private List<CourseClassItem> subItemList;
	
	public String getClsId() {
		return clsId;
	}
	public void setClsId(String clsId) {
		this.clsId = clsId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public List<CourseClassItem> getSubItemList() {
		return subItemList;
	}
	public void setSubItemList(List<CourseClassItem> subItemList) {
		this.subItemList = subItemList;
	}

}
