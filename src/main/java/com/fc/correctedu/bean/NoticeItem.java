/*
 * Holds one notice: title, content and publish time as strings.
 */
package com.fc.correctedu.bean;

/**
 * 通知公告. Filled by NoticeListTask.
 */
public class NoticeItem {
	
	/**
	 * id has a setter but no getter, so it can be stored but not read back through this class.
	 */
	private String id;
	private String title;
	private String content;
	private String publishTime;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
