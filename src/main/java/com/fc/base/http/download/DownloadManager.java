/*
 * Hands out one lock object per local path, so ADownloadTask serializes downloads of the same file
 * while downloads of different files run in parallel.
 */
package com.fc.base.http.download;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理: 同一本地文件的下载依次写入, 不会互相覆盖临时文件
 */
public class DownloadManager {
	private final Application context;
	private final Map<String, Object> fileLocks = new HashMap<String, Object>();

	public DownloadManager(Application context) {
		this.context = context;
	}

	public Application getContext() {
		return context;
	}

	/**
	 * Synchronized so that two threads asking for a new path get the same object; this class never
	 * removes an entry.
	 */
	synchronized Object getFileLock(String localPath) {
		Object lock = fileLocks.get(localPath);
		if (lock == null) {
			lock = new Object();
			fileLocks.put(localPath, lock);
		}
		return lock;
	}
}
