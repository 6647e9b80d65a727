/*
 * Loads a bitmap scaled down so that its longer side fits maxSize, using the same cache,
 * local-file and download path as ImageLoadTask. The file is read twice: once for its bounds only,
 * then decoded with the chosen power-of-two sample size. The result is cached under a key that
 * includes maxSize.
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
 * 小图加载任务: like ImageLoadTask, but the file is decoded scaled down by a power of two until
 * neither side exceeds maxSize, and cached apart from the full-size image.
 */
public class SmallImageLoadTask extends ADownloadTask<Bitmap> {
	private final SimpleMemCache<Bitmap> memCache;
	private final int maxSize;

	public SmallImageLoadTask(DownloadManager manager, DownloadItem item, SimpleMemCache<Bitmap> memCache, int maxSize) {
		super(manager, item);
		this.memCache = memCache;
		this.maxSize = maxSize;
	}

	private long getCacheKey() {
		// Appending '#' and maxSize keeps each size apart from the full image and from other sizes
		// of the same URL.
		return CommonUtil.generateKey(item.getRemotePath() + "#" + maxSize);
	}

	@Override
	protected Bitmap preHandleRequest(Application context) {
		Bitmap bitmap = memCache.readData(getCacheKey());
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		return super.preHandleRequest(context);
	}

	@Override
	protected Bitmap parseFromFile(File file) throws ActionException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Integer division; for a 1000x600 image and maxSize 300 the longer side gives 1000, then
		// 500, then 250, so sample ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		// A fresh Options clears inJustDecodeBounds, so this second call returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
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
}
