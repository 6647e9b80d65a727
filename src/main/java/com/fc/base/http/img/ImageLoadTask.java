/*
 * Loads a full-size bitmap by checking the shared memory cache first, then falling back to
 * ADownloadTask's local-file and download path, decoding the file with BitmapFactory. Every
 * successful decode is written to the cache under the CRC32 of the remote path, so later tasks for
 * the same URL can skip the file.
 */
package com.fc.base.http.img;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fc.base.cache.SimpleMemCache;
import com.fc.base.http.download.ADownloadTask;
import com.fc.base.http.download.DownloadItem;
import com.fc.base.http.download.DownloadManager;
import com.fc.base.task.ActionException;
import com.fc.base.util.BaseConstants;
import com.fc.base.util.CommonUtil;

import java.io.File;

/**
 * 图片加载任务: the bitmap comes from the memory cache, else the local file, else a download,
 * and is kept in the cache under the key of its remote path.
 */
public class ImageLoadTask extends ADownloadTask<Bitmap> {
	private final SimpleMemCache<Bitmap> memCache;

	public ImageLoadTask(DownloadManager manager, DownloadItem item, SimpleMemCache<Bitmap> memCache) {
		super(manager, item);
		this.memCache = memCache;
	}

	/**
	 * SmallImageLoadTask appends '#' and a size to the same path, so the two build their keys from
	 * different strings.
	 */
	private long getCacheKey() {
		return CommonUtil.generateKey(item.getRemotePath());
	}

	public Bitmap readCachedData() {
		return memCache.readData(getCacheKey());
	}

	@Override
	protected Bitmap preHandleRequest(Application context) {
		Bitmap bitmap = readCachedData();
		// A recycled bitmap can no longer be drawn, so it counts as a miss and the file is read
		// again.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		return super.preHandleRequest(context);
	}

	@Override
	protected Bitmap parseFromFile(File file) throws ActionException {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// decodeFile returns null for data it cannot decode; when this is reached from
		// preHandleRequest, the throw makes ADownloadTask delete the local file so it is
		// downloaded again.
		if (bitmap == null) {
			throw new ActionException("图片解析失败");
		}
		memCache.writeData(getCacheKey(), bitmap);
		return bitmap;
	}

	@Override
	public BaseConstants.TaskPoolMark getPoolMark() {
		return BaseConstants.TaskPoolMark.IMAGE;
	}

	@Override
	public long generateUniqueId() {
		return super.generateUniqueId();
	}
}
