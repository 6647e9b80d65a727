/*
 * Holds one leave request: what was asked (title, content, period), its audit state and the
 * auditor's answer. All times are kept as strings, unparsed.
 */
package com.fc.correctedu.bean;

/**
 * 请假. status: 0 pending, 1 approved, -1 declined. startTime/endTime come only from GetLeaveTask.
 */
public class LeaveItem {
	
	private String id;
	private String title;
	private String content;
	/**
	 * Being an int, status defaults to 0, the pending value, so a request whose status is never
	 * set reads as pending.
	 */
	private int status;
	/**
	 * startTime and endTime stay null on items not filled from GetLeaveTask, so screens must
	 * handle null here.
	 */
	private String startTime;
	private String endTime;
	private String time;
	private String reply;
	/**
	 * auditTime and auditor are only set once a request has been audited; before that they read
	 * null.
	 */
	private String auditTime;
	private String auditor;
	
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}
	public String getAuditor() {
		return auditor;
	}
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

}
