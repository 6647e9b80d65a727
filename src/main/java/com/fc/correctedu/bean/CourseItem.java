/*
 * Holds one course entry used for course lists and exam records. CourseListTask and ExamRecordTask
 * each fill only some of its fields from JSON and leave the rest null. The underscore field names
 * match the JSON keys those tasks read, such as pic_url and exam_score. The numeric fields use
 * wrapper types (Integer, Double), so an unset value stays null rather than becoming 0.
 */
package com.fc.correctedu.bean;

/**
 * 课程
 */
public class CourseItem {

	private String id;
	private String cname;
	private String pic_url;
	private String video_url;
	private String videoSnapshot;
	/**
	 * Neither list task sets ctype, score, memo, video_url, videoSnapshot, course_bname or
	 * action_info, so these stay null unless other code fills them.
	 */
	private Integer ctype;
	private String course_bname;
	private String course_sname;
	private Double score;
	private Integer user_status;
	private String memo;
	private Double exam_score;
	private Double pass_score;
	private String action_info;
	
	public String getVideoSnapshot(){
		return this.videoSnapshot;
	}
	public void setVideoSnapshot(String s){
		this.videoSnapshot = s;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public Integer getCtype() {
		return ctype;
	}
	public void setCtype(Integer ctype) {
		this.ctype = ctype;
	}
	public String getCourse_bname() {
		return course_bname;
	}
	public void setCourse_bname(String course_bname) {
		this.course_bname = course_bname;
	}
	public String getCourse_sname() {
		return course_sname;
	}
	public void setCourse_sname(String course_sname) {
		this.course_sname = course_sname;
	}
	public Double getScore() {
		return score;
	}
	public void setScore(Double score) {
		this.score = score;
	}
	public Integer getUser_status() {
		return user_status;
	}
	public void setUser_status(Integer user_status) {
		this.user_status = user_status;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public Double getExam_score() {
		return exam_score;
	}
	public void setExam_score(Double exam_score) {
		this.exam_score = exam_score;
	}
	public Double getPass_score() {
		return pass_score;
	}
	public void setPass_score(Double pass_score) {
		this.pass_score = pass_score;
	}
	public String getAction_info() {
		return action_info;
	}
	public void setAction_info(String action_info) {
		this.action_info = action_info;
	}
	
	
	
}
