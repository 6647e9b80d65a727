package com.fc.base.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 内存缓存. Holds at most getMaxCount() items, dropping the least recently used first. Items
 * beyond getCoreCount() also expire once unused for getLiveTime() ms (a negative live time never
 * expires). Every item dropped is handed to the monitor.
 */
public abstract class MemCache<T> {
	private ICacheDataMonitor<T> monitor;
	/** access order: the first entry is the least recently used */
	private final LinkedHashMap<Long, CInfoWraper> items = new LinkedHashMap<Long, CInfoWraper>(16, 0.75f, true);

	public MemCache(String cacheMark, ICacheDataMonitor<T> monitor) {
		this.monitor = monitor;
	}

	protected void setMonitor(ICacheDataMonitor<T> monitor) {
		this.monitor = monitor;
	}

	public final void initCache() {
		doInitCacheData();
	}

	public T readData(long id) {
		List<T> dropped = new ArrayList<T>();
		T data;
		synchronized (this) {
			collectExpired(dropped);
			data = doReadData(id);
		}
		notifyDeleted(dropped);
		return data;
	}

	public void writeData(long id, T data) {
		List<T> dropped = new ArrayList<T>();
		synchronized (this) {
			// A replaced value is not reported: it may still be in use.
			items.put(id, new CInfoWraper(data));
			collectExpired(dropped);
			Iterator<CInfoWraper> it = items.values().iterator();
			while (items.size() > getMaxCount() && it.hasNext()) {
				CInfoWraper eldest = it.next();
				it.remove();
				dropped.add(doDeleteData(eldest));
			}
		}
		notifyDeleted(dropped);
	}

	public void deleteData(long id) {
		List<T> dropped = new ArrayList<T>();
		synchronized (this) {
			CInfoWraper item = items.remove(id);
			if (item != null) {
				dropped.add(doDeleteData(item));
			}
		}
		notifyDeleted(dropped);
	}

	protected void doInitCacheData() {
	}

	protected T doReadData(long cid) {
		CInfoWraper item = items.get(cid);
		if (item == null) {
			return null;
		}
		item.lastAccessTime = System.currentTimeMillis();
		return (T) item.data;
	}

	/**
	 * Called for an item already taken out of memory; returns its data.
	 */
	protected T doDeleteData(CInfoWraper cInfoWraper) {
		return (T) cInfoWraper.data;
	}

	/** Least recently used first, so the core kept is the most recently used. */
	private void collectExpired(List<T> dropped) {
		long liveTime = getLiveTime();
		if (liveTime < 0) {
			return;
		}
		long now = System.currentTimeMillis();
		Iterator<CInfoWraper> it = items.values().iterator();
		while (items.size() > getCoreCount() && it.hasNext()) {
			CInfoWraper item = it.next();
			if (now - item.lastAccessTime > liveTime) {
				it.remove();
				dropped.add(doDeleteData(item));
			}
		}
	}

	private void notifyDeleted(List<T> dropped) {
		if (monitor != null) {
			for (T data : dropped) {
				monitor.onDataDeleted(data);
			}
		}
	}

	protected abstract int getMaxCount();

	protected abstract int getCoreCount();

	protected abstract long getLiveTime();
}
