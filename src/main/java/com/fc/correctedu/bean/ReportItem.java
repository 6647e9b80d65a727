package com.fc.correctedu.bean;

/**
 * One report. type: 1 audio, 2 image, 3 video, 4 face. filePath is the local file (local
 * database); url the server copy (ReportListTask fills it through ParseUtil.copyBean).
 */
public class ReportItem {
	
	private String id;
	private int type;
	private String filePath;
	private String time;
	private String url;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}

}
