package com.fc.correctedu.bean;

import java.util.List;

/**
 * One question of an exam or a questionnaire. type: 189 single choice, 190 multiple choice.
 * myItem is the answer given (view screens). InquireGetTask also fills it through
 * ParseUtil.copyBean.
 */
public class QuestionItem {
	
	private String id;
	private String title;
	private double score;
	private int type;
	private List<AnswerItem> itemList;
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
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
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
