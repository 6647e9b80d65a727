/*
 * Plain holder of the three paths ADownloadTask uses: it GETs remotePath into tempPath, then
 * renames tempPath to localPath.
 */
package com.fc.base.http.download;

/**
 * 下载项: 远程地址, 下载中的临时文件, 完成后的本地文件
 */
public class DownloadItem {
	private String remotePath;
	private String localPath;
	/**
	 * Its parent directories are created before the download is written.
	 */
	private String tempPath;

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
}
