package com.fc.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fc.base.core.TaskManager;
import com.fc.base.http.img.ImageLoadTask;
import com.fc.base.http.img.SmallImageLoadTask;
import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.renverix.base.R;

/**
 * 任务图片加载
 */
public class ImageLoadView extends ImageView implements ITaskResultReceiver {

	/** 打印标识 */
	private static final String TAG = "ImageLoadView";
	/** 任务管理器 */
	private TaskManager taskManager;
	/** 图片加载任务 */
	private ImageLoadTask task;
	private SmallImageLoadTask smallTask;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ImageLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 对View进行初始化
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public ImageLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 对View进行初始化
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ImageLoadView(Context context) {
		super(context);
		// 对View进行初始化
		init();
	}

	/** 对View进行初始化 */
	public void init() {
		// Shows the placeholder and clears the task, so onAttachedToWindow does nothing until
		// loadImage is called.
		setImageResource(R.drawable.icon_default);
		task = null;
	}

	/**
	 * 加载图片
	 * 
	 * @param taskManager
	 * @param task
	 */
	public void loadImage(TaskManager taskManager, ImageLoadTask task) {
		loadImage(taskManager, task, false, false);
	}
	
	/**
	 * 加载图片
	 * 
	 * @param taskManager
	 * @param task
	 * @param isPrioritized
	 *            是否优先加载
	 * @param isAsync
	 *            是否异步加载(不更新当前显示)
	 */
	public void loadImage(TaskManager taskManager, ImageLoadTask task,
			boolean isPrioritized, boolean isAsync) {
		this.task = task;
		this.smallTask = null;
		this.taskManager = taskManager;
		loadImg(isPrioritized, isAsync);
	}

	/** 刷新图片 */
	public void refresh() {
		loadImg(true, false);
	}

	/**
	 * 加载图片
	 * 
	 * @param isPrioritized
	 * @param isAsync 是否异步加载(不更新当前显示)
	 */
	private void loadImg(boolean isPrioritized, boolean isAsync) {
		// A recycled bitmap is treated as a cache miss, because drawing a recycled bitmap throws.
		if (task != null && taskManager != null) {
			// 读取缓存图片
			Bitmap bitmap = task.readCachedData();
			// 如果缓存存在图片的话
			if (bitmap != null && !bitmap.isRecycled()) {
				// 异步加载时不更新显示
				if (isAsync == true) {
					// Async with a cache hit keeps the current display and runs no task.
					return;
				}
				// 显示图片
				setImageBitmap(bitmap);
			} else {
				// 非异步加载时显示默认图片
				if (isAsync == false) {
					// 显示默认图片
					setImageResource(R.drawable.icon_default);
				}
				// 执行加载任务
				taskManager.executeTask(task, this, isPrioritized);
			}
		}
	}
	
	/**
	 * 加载小图
	 * @param taskManager
	 * @param task
	 */
   public void loadSmallImage(TaskManager taskManager, SmallImageLoadTask task) {
		// Always runs the task without checking the cache. The field task is cleared, so
		// onAttachedToWindow reloads nothing and a late large image is dropped.
		this.taskManager = taskManager;
		this.smallTask = task;
		this.task = null;
		
		// 显示默认图片
		setImageResource(R.drawable.icon_default);
		this.taskManager.executeTask(task, this, false);
	}


	@Override
	protected void onAttachedToWindow() {
		// 调用父类的onAttachedToWindow方法
		super.onAttachedToWindow();
		// 加载图片,false代表非优先,true代表是优先
		loadImg(false, false);
	}

	@Override
	protected void onDetachedFromWindow() {// 在View被分离视图的时候调用
		super.onDetachedFromWindow();
	}

	@Override
	public void onUIReusltReceived(AActionTask task, Object resultData) {
		if (task == null) {
			return;
		}
		if (task instanceof ImageLoadTask) {// instanceof检查是否是某个类 的实例，这里就是看是否是ImageLoadTask这个类的实例
			ImageLoadTask imageLoader = (ImageLoadTask) task;
			// Only the result whose id matches the current task is shown. A result from an earlier
			// request to the same view is dropped.
			if (this.task != null && imageLoader.generateUniqueId() == this.task.generateUniqueId()) {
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
		}else if (task instanceof SmallImageLoadTask) {
			// Only the result of the current smallTask is shown, as for large images.
			if (task != smallTask) {
				return;
			}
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

	@Override
	public void onProgressChanged(AActionTask task, long currentValue,
			long maxValue, Object attachObject) {
	}

}
