/*
 * Holds one answer option of a question: an id string and its display text.
 */
package com.fc.correctedu.bean;

/**
 * One option of a question.
 */
public class AnswerItem {
	
	private String id;
	private String text;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

}
