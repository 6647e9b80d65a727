/*
 * Fixes a MemCache's limits at construction: the item cap, the count kept regardless of age, and
 * the idle time after which extra items expire.
 */
package com.fc.base.cache;

/**
 * 只在内存中的缓存, 数量与时效由构造参数给出
 */
public class SimpleMemCache<T> extends MemCache<T> {
	private final int maxCount;
	/**
	 * Up to this many items are never dropped for age, only by the maxCount cap.
	 */
	private final int coreCount;
	private final long liveTime;

	public SimpleMemCache(String cacheMark, ICacheDataMonitor<T> monitor, int maxCount, int coreCount, long liveTime) {
		super(cacheMark, monitor);
		this.maxCount = maxCount;
		this.coreCount = coreCount;
		this.liveTime = liveTime;
	}

	@Override
	protected int getMaxCount() {
		return maxCount;
	}

	@Override
	protected int getCoreCount() {
		return coreCount;
	}

	@Override
	protected long getLiveTime() {
		return liveTime;
	}
}
