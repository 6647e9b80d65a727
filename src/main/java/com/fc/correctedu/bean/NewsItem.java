/*
 * Holds one news article. The list fields and the HTML body are filled at different times, so a
 * single instance may be partly filled.
 */
package com.fc.correctedu.bean;

/**
 * 新闻. NewsListTask fills id, title, publishTime, picUrl and creator; NewsDetailTask adds content
 * (HTML).
 */
public class NewsItem {
	
	private String id;
	private String title;
	private String publishTime;
	private String picUrl;
	private String creator;
	/**
	 * Stays null on items that came only from the list until setContent runs; code showing the
	 * body must allow for null.
	 */
	private String content;
	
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
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
