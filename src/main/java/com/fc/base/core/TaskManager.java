package com.fc.base.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fc.base.http.download.DownloadManager;
import com.fc.base.task.AActionTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;
import com.fc.base.task.ITaskResultReceiver;
import com.fc.base.util.BaseConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务管理器: 在工作线程池中执行任务, 在主线程中把结果交给接收者
 */
public class TaskManager {

	/**
	 * Sees every result first, on the main thread. Returning true means the result has been
	 * handled as a global message and the receivers are not called.
	 */
	public interface ITaskPreHandler {
		boolean preHandlerTaskResult(AActionTask task, Object result, LinkedList<WeakReference<ITaskResultReceiver>> receivers);
	}

	private final Application context;
	private final DownloadManager downloadManager;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final Map<BaseConstants.TaskPoolMark, ExecutorService> pools = new EnumMap<BaseConstants.TaskPoolMark, ExecutorService>(BaseConstants.TaskPoolMark.class);
	/** 尚未交付结果的任务 */
	private final List<TaskRunner> pendingTasks = new ArrayList<TaskRunner>();
	private ITaskPreHandler preHandler;

	public TaskManager(Application context, ITaskPreHandler preHandler) {
		this.context = context;
		this.preHandler = preHandler;
		downloadManager = new DownloadManager(context);
		// DEFAULT has no size limit, so every request starts at once.
		pools.put(BaseConstants.TaskPoolMark.DEFAULT, Executors.newCachedThreadPool());
		pools.put(BaseConstants.TaskPoolMark.IMAGE, createPool(BaseConstants.TASK_POOL_SIZE_IMAGE));
		pools.put(BaseConstants.TaskPoolMark.DOWNLOAD, createPool(BaseConstants.TASK_POOL_SIZE_DOWNLOAD));
	}

	/**
	 * All threads are started up front, so a task put straight at the head of the queue is always
	 * taken by a waiting thread.
	 */
	private static ThreadPoolExecutor createPool(int size) {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
		pool.prestartAllCoreThreads();
		return pool;
	}

	public void setPreHandler(ITaskPreHandler preHandler) {
		this.preHandler = preHandler;
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public void executeTask(AActionTask task, ITaskResultReceiver receiver) {
		executeTask(task, receiver, false);
	}

	/**
	 * A task equal to one not yet delivered is not run again; the receiver is added to the
	 * running one. A prioritized task goes to the head of its pool's queue.
	 */
	public void executeTask(AActionTask task, ITaskResultReceiver receiver, boolean isPrioritized) {
		TaskRunner runner;
		synchronized (pendingTasks) {
			for (TaskRunner pending : pendingTasks) {
				if (pending.task.equals(task)) {
					pending.addReceiver(receiver);
					return;
				}
			}
			runner = new TaskRunner(task);
			runner.addReceiver(receiver);
			pendingTasks.add(runner);
		}
		task.taskStatus = AActionTask.TaskStatus.TASK_STATUS_WAITING;
		ExecutorService pool = pools.get(task.getPoolMark());
		if (isPrioritized && pool instanceof ThreadPoolExecutor) {
			((LinkedBlockingDeque<Runnable>) ((ThreadPoolExecutor) pool).getQueue()).offerFirst(runner);
		} else {
			pool.execute(runner);
		}
	}

	private class TaskRunner implements Runnable, ITaskExecuteMonitor {
		final AActionTask task;
		final LinkedList<WeakReference<ITaskResultReceiver>> receivers = new LinkedList<WeakReference<ITaskResultReceiver>>();

		TaskRunner(AActionTask task) {
			this.task = task;
		}

		void addReceiver(ITaskResultReceiver receiver) {
			if (receiver != null) {
				synchronized (receivers) {
					receivers.add(new WeakReference<ITaskResultReceiver>(receiver));
				}
			}
		}

		LinkedList<WeakReference<ITaskResultReceiver>> copyReceivers() {
			synchronized (receivers) {
				return new LinkedList<WeakReference<ITaskResultReceiver>>(receivers);
			}
		}

		@Override
		public void run() {
			Object result = null;
			task.exception = null;
			task.taskStatus = AActionTask.TaskStatus.TASK_STATUS_RUNNING;
			try {
				result = task.executeTask(context, this);
				task.taskStatus = AActionTask.TaskStatus.TASK_STATUS_COMPLETED;
			} catch (Exception e) {
				// Any failure, a runtime one in a parser included, ends the task, never the thread.
				task.exception = ActionException.fromException(e);
				task.taskStatus = AActionTask.TaskStatus.TASK_STATUS_FAILED;
			}
			final Object taskResult = result;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(taskResult);
				}
			});
		}

		private void deliver(Object result) {
			synchronized (pendingTasks) {
				pendingTasks.remove(this);
			}
			LinkedList<WeakReference<ITaskResultReceiver>> list = copyReceivers();
			if (preHandler != null && preHandler.preHandlerTaskResult(task, result, list)) {
				return;
			}
			for (WeakReference<ITaskResultReceiver> ref : list) {
				ITaskResultReceiver receiver = ref.get();
				if (receiver != null) {
					receiver.onUIReusltReceived(task, result);
				}
			}
		}

		@Override
		public void publishProgress(final AActionTask t, final long current, final long max, final Object attach) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					for (WeakReference<ITaskResultReceiver> ref : copyReceivers()) {
						ITaskResultReceiver receiver = ref.get();
						if (receiver != null) {
							receiver.onProgressChanged(t, current, max, attach);
						}
					}
				}
			});
		}
	}
}
