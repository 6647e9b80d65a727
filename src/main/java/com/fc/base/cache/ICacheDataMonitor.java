/*
 * MemCache calls this for each dropped item, after leaving its lock.
 */
package com.fc.base.cache;

/**
 * 缓存数据被移出内存时的回调
 */
public interface ICacheDataMonitor<T> {
	void onDataDeleted(T data);
}
