/*
 * Holds one questionnaire: its header (title, description, count, status) and the questions it
 * contains.
 */
package com.fc.correctedu.bean;

import java.util.List;

/**
 * 调查问卷. Filled through ParseUtil.copyBean, so the field names follow the JSON keys. status 1
 * means already answered.
 */
public class InquireItem {
	
	/**
	 * id has only a getter, so code that fills beans through setters cannot set it.
	 */
	private String id;
	private String title;
	private String des;
	private int count;
	/**
	 * status also has no setter; as an int it reads 0 until filled, which is not the answered
	 * value.
	 */
	private int status;
	private List<QuestionItem> questionList;
	
	public String getId() {
		return id;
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
	public List<QuestionItem> getQuestionList() {
		return questionList;
	}
	public void setQuestionList(List<QuestionItem> questionList) {
		this.questionList = questionList;
	}

}
