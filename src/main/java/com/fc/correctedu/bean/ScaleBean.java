/*
 * Holds one psychological scale: header data, its questions, and evaluation results for the whole
 * scale and for each group.
 */
package com.fc.correctedu.bean;

import java.util.List;

/**
 * 心理评测量表. status 1 means already taken.
 */
public class ScaleBean {
	
	private String id;
	private String title;
	private String des;
	private int count;
	/**
	 * Being an int, status is 0 until set, which reads as not yet taken.
	 */
	private int status;
	private List<ScaleQuestion> questionList;
	/**
	 * totalEval and groupEvals are null until set; groupEvals holds one EvalItem per group, as
	 * filled by the caller.
	 */
	private EvalItem totalEval;
	private List<EvalItem> groupEvals;
	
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
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public List<ScaleQuestion> getQuestionList() {
		return questionList;
	}
	public void setQuestionList(List<ScaleQuestion> questionList) {
		this.questionList = questionList;
	}
	public EvalItem getTotalEval() {
		return totalEval;
	}
	public void setTotalEval(EvalItem totalEval) {
		this.totalEval = totalEval;
	}
	public List<EvalItem> getGroupEvals() {
		return groupEvals;
	}
	public void setGroupEvals(List<EvalItem> groupEvals) {
		this.groupEvals = groupEvals;
	}

}
