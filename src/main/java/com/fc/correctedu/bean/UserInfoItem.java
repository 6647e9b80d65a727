package com.fc.correctedu.bean;

/**
 * The signed-in user. LoginTask fills it from the login reply and the typed name.
 */
public class UserInfoItem {
	
	private String userName;
	private String realName;
	private String userSession;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getUserSession() {
		return userSession;
	}
	public void setUserSession(String userSession) {
		this.userSession = userSession;
	}

}
