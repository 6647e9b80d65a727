/*
 * Holds one activity record and the current user's part in it. ActionDetailTask and ActionListTask
 * fill it from server JSON through ParseUtil.copyBean. The fields form three groups: the activity
 * itself (id, description, title, picture, times and status), the user's sign-in record, and the
 * user's sign-out record. Every time value is kept as the raw string received, and none is parsed
 * or formatted here.
 */
package com.fc.correctedu.bean;

public class ActionItem {
	
	private String id;
	private String des;
	private String title;
	private String picUrl;
	private String actionTime;
	private String applyTime;
	/**
	 * Both status values are plain ints with no named constants here, so their meaning is set by
	 * the code that writes and reads them. Either one reads 0 if it is never set.
	 */
	private int actionStatus;
	private int userStatus;
	
	/**
	 * This is the user's sign-in record: a picture reference, a time and an address, each stored
	 * as a string.
	 */
	private String signPic;
	private String userSignTime;
	private String userSignAddress;
	
	/**
	 * 签退相关
	 */
	private String signoutPic;
	private String userSignoutTime;
	private String userSignoutAddress;
	private String signoutTime;
	
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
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
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getActionTime() {
		return actionTime;
	}
	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public int getActionStatus() {
		return actionStatus;
	}
	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public String getSignPic() {
		return signPic;
	}
	public void setSignPic(String signPic) {
		this.signPic = signPic;
	}
	public String getUserSignTime() {
		return userSignTime;
	}
	public void setUserSignTime(String userSignTime) {
		this.userSignTime = userSignTime;
	}
	public String getUserSignAddress() {
		return userSignAddress;
	}
	public void setUserSignAddress(String userSignAddress) {
		this.userSignAddress = userSignAddress;
	}
	public String getSignoutPic() {
		return signoutPic;
	}
	public void setSignoutPic(String signoutPic) {
		this.signoutPic = signoutPic;
	}
	public String getUserSignoutTime() {
		return userSignoutTime;
	}
	public void setUserSignoutTime(String userSignoutTime) {
		this.userSignoutTime = userSignoutTime;
	}
	public String getUserSignoutAddress() {
		return userSignoutAddress;
	}
	public void setUserSignoutAddress(String userSignoutAddress) {
		this.userSignoutAddress = userSignoutAddress;
	}
	public String getSignoutTime() {
		return signoutTime;
	}
	public void setSignoutTime(String signoutTime) {
		this.signoutTime = signoutTime;
	}
	

}
