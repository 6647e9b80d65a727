/*
 * Holds an exam paper's id, title, description, pass and total scores, and its list of questions.
 */
package com.fc.correctedu.bean;

import java.util.List;

/**
 * 考试试卷 with its questions.
 */
public class ExamItem {
	
	/**
	 * The class offers setId but no getter for this field.
	 */
	private String id;
	private String title;
	private String des;
	/**
	 * Scores are kept as strings, so comparing them needs parsing first.
	 */
	private String passScore;
	private String totalScore;
	/**
	 * The question list is null until setItemList is called.
	 */
	private List<QuestionItem> itemList;
	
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
	public String getPassScore() {
		return passScore;
	}
	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public List<QuestionItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<QuestionItem> itemList) {
		this.itemList = itemList;
	}

}
