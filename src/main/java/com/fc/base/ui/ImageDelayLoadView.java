/*
 * Shows the bitmap of an ImageLoadTask. If the task has a cached bitmap, it is shown at once; if
 * not, the default icon is shown and the task runs through the TaskManager with this view as the
 * receiver. loadImage stores the task and manager, refresh repeats the lookup as prioritized, and
 * attaching to a window repeats it as not prioritized. A result is shown only when its unique id
 * matches the current task, so a view reused for another image ignores late results.
 */
package com.fc.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fc.base.core.TaskManager;
import com.fc.base.http.img.ImageLoadTask;
import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.renverix.base.R;

/**
 * 图片延时加载
 */
public class ImageDelayLoadView extends ImageView implements
		ITaskResultReceiver {

	/**图片加载任务*/
	private ImageLoadTask task;
	/**任务管理器*/
	private TaskManager taskManager;

	/**
	 * 构造方法
	 * @param context
	 */
	public ImageDelayLoadView(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ImageDelayLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public ImageDelayLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载图片
	 * @param taskManager
	 * @param task
	 */
	public void loadImage(TaskManager taskManager, ImageLoadTask task) {
		loadImage(taskManager, task, false);
	}

	/**
	 * 加载图片
	 * @param taskManager 任务管理器
	 * @param task  图片加载任务
	 * @param isPrioritized 是否马上执行任务
	 */
	public void loadImage(TaskManager taskManager, ImageLoadTask task,
			boolean isPrioritized) {
		this.task = task;
		this.taskManager = taskManager;
		loadImg(isPrioritized);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		loadImg(true);
	}

	/**加载图片*/
	private void loadImg(boolean isPrioritized) {
		// Before loadImage supplies both task and manager, refresh and attach do nothing.
		if (task != null && taskManager != null) {
			// 从缓存中读取
			Bitmap bitmap = task.readCachedData();
			if (bitmap != null) {
				setImageBitmap(bitmap);
			} else {
				// The default icon stays until onUIReusltReceived gets a completed result for this
				// task.
				setImageResource(R.drawable.icon_default);
				taskManager.executeTask(task, this, isPrioritized);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-reads the cache each time the view is attached, so a bitmap loaded while detached is
		// shown without a new request when it is cached.
		loadImg(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		if (task instanceof ImageLoadTask) {
			ImageLoadTask imageLoader = (ImageLoadTask) task;
			// Compares ids rather than object identity, so a different task object for the same
			// image is still accepted.
			if (imageLoader.generateUniqueId() == this.task
					.generateUniqueId()) {
				if (task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
					try {
						setImageBitmap((Bitmap) resultData);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (task.exception != null) {
					MLog.e(task.exception);
				}
			}
		}

	}

	@Override
	public void onProgressChanged(AActionTask task, long currentValue,
			long maxValue, Object attachObject) {
		
	}

}
