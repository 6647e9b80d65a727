package com.fc.correctedu.bean;

import java.io.Serializable;

/**
 * One self-registered activity (自主报名). Filled only through ParseUtil.copyBean, so the field names
 * follow the JSON keys (sign_time -> signTime, signout_pic -> signOutPic). Passed between screens
 * in an Intent.
 */
public class UserActionItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String title;
	private String signTime;
	private String signPic;
	private String signAddress;
	private String signOutTime;
	private String signOutPic;
	private String signOutAddress;
	private int userStatus;
	private int actionStatus;
	private int auditStatus;
	private String score;
	
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getSignTime() {
		return signTime;
	}
	public String getSignPic() {
		return signPic;
	}
	public String getSignAddress() {
		return signAddress;
	}
	public String getSignOutTime() {
		return signOutTime;
	}
	public String getSignOutPic() {
		return signOutPic;
	}
	public String getSignOutAddress() {
		return signOutAddress;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public int getActionStatus() {
		return actionStatus;
	}
	public int getAuditStatus() {
		return auditStatus;
	}
	public String getScore() {
		return score;
	}

}
