/*
 * Holds the version name, description and download address that AJsonRequestTask reads from the
 * data of a code-4 reply.
 */
package com.renverix.client.framework.bean;

/**
 * 新版本信息 (结果码4的data)
 */
public class UpdateItem {
	private String vname;
	private String des;
	private String url;

	public UpdateItem(String vname, String des, String url) {
		this.vname = vname;
		this.des = des;
		this.url = url;
	}

	public String getVname() {
		return vname;
	}

	public String getDes() {
		return des;
	}

	public String getUrl() {
		return url;
	}
}
