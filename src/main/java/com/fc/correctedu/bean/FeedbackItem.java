/*
 * Holds one feedback entry as plain strings, split into what the user sent (title, content, submit
 * time) and the answer side (reply text, reply time, replier). Times stay as the strings received,
 * with no parsing or checks.
 */
package com.fc.correctedu.bean;

/**
 * 意见反馈. Replied when replyTime is not empty.
 */
public class FeedbackItem {
	
	private String id;
	private String title;
	private String content;
	private String submitTime;
	private String replyContent;
	/**
	 * The answer fields are independent, so nothing here keeps replyContent, replyTime and replier
	 * filled together; each is null until its own setter runs.
	 */
	private String replyTime;
	private String replier;
	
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getReplier() {
		return replier;
	}
	public void setReplier(String replier) {
		this.replier = replier;
	}

}
