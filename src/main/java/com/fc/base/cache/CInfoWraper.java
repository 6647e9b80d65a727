/*
 * Pairs one cached value with the millisecond time it was last read or written.
 */
package com.fc.base.cache;

/**
 * 缓存项: 数据及其最后访问时间
 */
public class CInfoWraper {
	public final Object data;
	public long lastAccessTime;

	public CInfoWraper(Object data) {
		this.data = data;
		lastAccessTime = System.currentTimeMillis();
	}
}
