/*
 * Holds one scale question: its text, choice type, possible answers, the answer given, and the
 * factor it belongs to.
 */
package com.fc.correctedu.bean;

import java.util.List;

/**
 * One question of a scale. type: 189 single choice, 190 multiple choice.
 */
public class ScaleQuestion {
	
	private String id;
	private String title;
	private int type;
	/**
	 * Holds the id of the factor this question counts toward, as a string matching the data it was
	 * filled from.
	 */
	private String factorId;
	private List<AnswerItem> itemList;
	/**
	 * Null until an answer is recorded; with multiple choice (190) it still holds just one
	 * AnswerItem.
	 */
	private AnswerItem myItem;
	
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getFactorId() {
		return factorId;
	}
	public void setFactorId(String factorId) {
		this.factorId = factorId;
	}
	public List<AnswerItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<AnswerItem> itemList) {
		this.itemList = itemList;
	}
	public AnswerItem getMyItem() {
		return myItem;
	}
	public void setMyItem(AnswerItem myItem) {
		this.myItem = myItem;
	}

}
