/*
 * Contract for the application's location source, which GetLocationTask polls through
 * loadLastLocation until a fix arrives.
 */
package com.renverix.client.framework.locate;

import com.fc.base.task.ActionException;

/**
 * 定位管理
 */
public interface ILocationManager {
	void init();

	/** 丢弃缓存的位置并重新定位 */
	void refreshLocation() throws ActionException;

	/** 最近一次定位结果, 没有可用结果时为null并开始定位 */
	LocationBean loadLastLocation();

	void setCacheDuration(long duration);

	boolean isInited();
}
