package com.renverix.client.framework.cache;

import com.fc.base.cache.SimpleMemCache;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.http.ResponseResult;

/**
 * 请求结果的内存缓存
 */
public class RequestCache extends SimpleMemCache<ResponseResult> {

	public RequestCache(AFApplication context) {
		// No delete monitor is given; 10 * 60 * 1000 ms is the ten-minute live time, and 16 is the
		// core count.
		super("MEM_MARK_REQUEST", null, 64, 16, 10 * 60 * 1000L);
	}
}
