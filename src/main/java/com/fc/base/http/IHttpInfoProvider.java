package com.fc.base.http;

/**
 * Both paths are chosen by the same type value, so a temp file and its final file share one type.
 */
public interface IHttpInfoProvider {
	/**
	 * 获取临时下载路径
	 * @param type
	 * @return
	 */
	String getTempFilePath(int type);
	/**
	 * 获取最终下载路径
	 * @param type
	 * @return
	 */
	String getDownloadFilePath(int type);
}
