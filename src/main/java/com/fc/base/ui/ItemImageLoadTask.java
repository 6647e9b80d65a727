/*
 * An ImageLoadTask that also records the position of the list item it was created for; the
 * constructor stores it and getPosition returns it, while loading and caching come from
 * ImageLoadTask.
 */
package com.fc.base.ui;

import android.graphics.Bitmap;

import com.fc.base.cache.SimpleMemCache;
import com.fc.base.http.download.DownloadItem;
import com.fc.base.http.download.DownloadManager;
import com.fc.base.http.img.ImageLoadTask;

/**
 * 带位置信息的图片加载
 */
public class ItemImageLoadTask extends ImageLoadTask {

	/** 位置 */
	private int position;

	/**
	 * 构造函数
	 * 
	 * @param manager
	 * @param item
	 * @param memCache
	 * @param position
	 */
	public ItemImageLoadTask(DownloadManager manager, DownloadItem item,
			SimpleMemCache<Bitmap> memCache, int position) {
		super(manager, item, memCache);
		this.position = position;
	}

	/**
	 * 获取位置
	 * 
	 * @return
	 */
	public int getPosition() {
		return position;
	}
}
