/*
 * Joins the base ImageLoadTask to the application's shared download manager and bitmap cache, so a
 * caller passes only the DownloadItem. getPoolMark simply returns the parent's value.
 */
package com.fc.correctedu.task;

import com.fc.base.http.download.DownloadItem;
import com.fc.base.http.img.ImageLoadTask;
import com.fc.base.util.BaseConstants;
import com.fc.correctedu.base.CorrectApplication;

public class CorrectImageDownloadTask extends ImageLoadTask {

	public CorrectImageDownloadTask(DownloadItem info) {
		super(CorrectApplication.getInstance().getDownloadManager(), info, CorrectApplication.getInstance().getBitmapSimpleCache());
	}
	
	@Override
	public BaseConstants.TaskPoolMark getPoolMark() {
		return super.getPoolMark();
	}
	
	
}
