/*
 * Base application that owns process-wide services and a main-thread message bus. onCreate
 * installs a crash handler, the bus handler, the tracking lists, the task manager and the
 * subclass's location manager, while init must be called separately to open the global preferences
 * and the request cache. Bus messages reach the single active handler first and then each
 * registered sub-handler, all held weakly so that dead listeners are pruned as they are met.
 * Completed JSON request results pass through preHandlerTaskResult, which turns certain result
 * codes into bus messages.
 */
package com.renverix.client.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fc.base.core.IHandlerContainer;
import com.fc.base.core.ISubMessageHandler;
import com.fc.base.core.TaskManager;
import com.fc.base.http.IHttpInfoProvider;
import com.fc.base.http.download.DownloadManager;
import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.MLog;
import com.renverix.client.framework.bean.UpdateItem;
import com.renverix.client.framework.cache.RequestCache;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.http.ResponseResult;
import com.renverix.client.framework.locate.ILocationManager;
import com.renverix.client.framework.util.RequestConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 抽象Application
 * </p>
 * <p>
 * <b>类注释：</b>
 * 
 * <PRE>
 * 在Application对象中重载部分方法，方便过程
 *        </PRE>
 * </p>
 */
public abstract class AFApplication extends Application implements IHandlerContainer, IHttpInfoProvider,TaskManager.ITaskPreHandler {

	/**
	 * Created in onCreate without a Looper, so it is bound to the main thread and all bus delivery
	 * happens there.
	 */
	private Handler globalHandler;
	private SharedPreferences globalPreManager;
	private ILocationManager locationManager;
	private TaskManager taskManager;

	/**
	 * Gets each bus message before the list entries; there is only one, replaced on every
	 * registration.
	 */
	private WeakReference<ISubMessageHandler> activeHandler;
	private List<WeakReference<ISubMessageHandler>> subHandlerList;

	private List<WeakReference<Activity>> activityList;
	private RequestCache requestCache;

	private DownloadManager downloadManager;

	/**
	 * Returns false, with the exception logged, if opening preferences, building the cache or the
	 * subclass hook throws; onAsyncInited runs only after the cache is initialized.
	 */
	public final boolean init() {
		boolean ret = false;
		try {
			globalPreManager = getSharedPreferences("SP_TF_GLOBAL", MODE_PRIVATE);
			requestCache = new RequestCache(this);
			requestCache.initCache();

			onAsyncInited();

			ret = true;
		} catch (Exception e) {
			MLog.e(e);
		}
		return ret;
	}

	protected void onAsyncInited() {
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 赋予默认的UncaughtExceptionHandler
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				MLog.e(ex);
				System.exit(0);
			}
		});
		globalHandler = new GlobalHandler();
		subHandlerList = new ArrayList<WeakReference<ISubMessageHandler>>(16);
		activityList = new ArrayList<WeakReference<Activity>>();

		// 初始化下载管理
		taskManager = new TaskManager(this, this);
		taskManager.setPreHandler(this);
		// Called after the task manager exists, so the factory can already reach it through
		// getTaskManager.
		locationManager = createLocateManger();
	}

	@Override
	public void addSubHandler(ISubMessageHandler subHandler) {
		// Walks backwards so removing a cleared entry by index does not shift entries not yet
		// visited, and stops at the first equal handler. For [A, cleared, B], adding C gives [A,
		// B, C], while adding B returns at once and leaves the cleared slot.
		for (int i = subHandlerList.size() - 1; i >= 0; i--) {
			WeakReference<ISubMessageHandler> weakReference = subHandlerList.get(i);
			ISubMessageHandler subMessageHandler = weakReference.get();
			if (subMessageHandler == null) {
				subHandlerList.remove(i);
			} else {
				if (subMessageHandler.equals(subHandler)) {
					return;
				}
			}
		}

		subHandlerList.add(new WeakReference<ISubMessageHandler>(subHandler));
	}

	@Override
	public void sendChainMessage(Message msg) {
		globalHandler.sendMessage(msg);
	}

	public void sendChainMessage(int what, Object msgData) {
		Message msg = Message.obtain(globalHandler, what, msgData);
		msg.sendToTarget();
	}

	@Override
	public void sendChainMessageDelayed(Message msg, long delay) {
		// Any queued message with the same what, delayed or not, is dropped first, so repeated
		// calls collapse: two calls for what 7 within the delay deliver only the second.
		globalHandler.removeMessages(msg.what);
		globalHandler.sendMessageDelayed(msg, delay);
	}

	@Override
	public void sendChainEmptyMessage(int what) {
		globalHandler.sendEmptyMessage(what);
	}

	@Override
	public void sendChainEmptyMessageDelayed(int what, long delay) {
		globalHandler.removeMessages(what);
		globalHandler.sendEmptyMessageDelayed(what, delay);
	}

	@Override
	public void removeChainMessages(int what, Object object) {
		globalHandler.removeMessages(what, object);
	}

	@Override
	public void removeChainMessages(int what) {
		globalHandler.removeMessages(what);
	}

	public ILocationManager getLocationManager() {
		return locationManager;
	}

	public DownloadManager getDownloadManager() {
		return taskManager.getDownloadManager();
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}

	public SharedPreferences getGlobalPreManager() {
		return globalPreManager;
	}

	public RequestCache getRequestCache() {
		return requestCache;
	}

	public void toastMessage(String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	public void toastMessage(int res) {
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("HandlerLeak")
	public class GlobalHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (activeHandler != null) {
				if (activeHandler.get() != null) {
					activeHandler.get().subHandleMessage(msg);
				}
			}

			if (subHandlerList == null || subHandlerList.size() == 0) {
				return;
			}

			// Delivered in registration order; cleared references are removed through the iterator
			// while the list is walked.
			for (Iterator<WeakReference<ISubMessageHandler>> iterator = subHandlerList.iterator(); iterator.hasNext();) {
				WeakReference<ISubMessageHandler> handler = iterator.next();
				if (handler != null && handler.get() != null) {
					handler.get().subHandleMessage(msg);
				} else {
					iterator.remove();
				}
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void registerActiveSubHandler(ISubMessageHandler subHandler) {
		activeHandler = new WeakReference<ISubMessageHandler>(subHandler);
	}

	@Override
	public synchronized void unregisterActiveSubHandler(ISubMessageHandler subHandler) {
		// Clears only when the registered handler equals the caller, so an activity destroyed
		// after another has resumed does not unregister the newer one.
		if (activeHandler != null) {
			ISubMessageHandler old = activeHandler.get();
			if (old != null && old.equals(subHandler)) {
				activeHandler = null;
			}
		}
	}

	@Override
	public boolean preHandlerTaskResult(AActionTask task, Object result, LinkedList<WeakReference<ITaskResultReceiver>> list) {
		boolean chainContinile = true;
		if (task != null && task.taskStatus != AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
			MLog.i("task execute fail:" + task);
		}

		if (task instanceof AJsonRequestTask) {
			if (task.taskStatus == AActionTask.TaskStatus.TASK_STATUS_COMPLETED) {
				// The result of a completed JSON request is taken to be a ResponseResult, and for
				// the update code its data must be an UpdateItem.
				ResponseResult rr = (ResponseResult) result;
				// 特定结果码转为全局消息广播
				switch (rr.getResultCode()) {
				case 3:
					sendChainEmptyMessage(101);
					return chainContinile;
				case RequestConstants.RESULT_CODE_UPDATE:
					sendChainMessage(103, (UpdateItem) rr.getData());
					return chainContinile;
				case 5:
					sendChainEmptyMessage(102);
					return chainContinile;
				case 6:
					sendChainEmptyMessage(104);
					return chainContinile;
				}
			}
		}

		return false;
	}

	/**
	 * 初始化定位管理器
	 */
	protected abstract ILocationManager createLocateManger();

	public abstract String getBaseRequestUrl();
	public abstract String getCaptureFolder();

	/**
	 * Skips an activity already present and drops cleared entries met before finding it.
	 */
	void regActivity(Activity activity){
		for (int i = activityList.size() - 1; i >= 0; i--) {
			WeakReference<Activity> weakReference = activityList.get(i);
			Activity ac = weakReference.get();
			if (ac == null) {
				activityList.remove(i);
			} else {
				if (ac.equals(activity)) {
					return;// 扫描一遍，如果发现有同一个会话了，直接退出了，
				}
			}
		}
		
		activityList.add(new WeakReference<Activity>(activity));
	}
	
	
	void unRegActivity(Activity activity){
		for (int i = activityList.size() - 1; i >= 0; i--) {
			WeakReference<Activity> weakReference = activityList.get(i);
			Activity ac = weakReference.get();
			if (ac == null) {
				activityList.remove(i);
			} else {
				if (ac.equals(activity)) {
					activityList.remove(i);
					return;// 扫描一遍，如果发现有同一个会话了，直接退出了，
				}
			}
		}
	}
	
	/**
	 * Finishes each live activity without removing entries; each BaseActivity removes itself in
	 * onDestroy.
	 */
	public void closeAllActivitys(){
		for (int i = activityList.size() - 1; i >= 0; i--) {
			WeakReference<Activity> weakReference = activityList.get(i);
			Activity ac = weakReference.get();
			if (ac != null) {
				ac.finish();
			}
		}		
	}
}
