package com.fc.base.task;

/**
 * 任务结果接收者, 两个回调都在主线程中调用
 */
public interface ITaskResultReceiver {
	/**
	 * A failed task arrives here too, with taskStatus other than TASK_STATUS_COMPLETED, its
	 * exception set and a null result.
	 */
	void onUIReusltReceived(AActionTask task, Object resultData);

	void onProgressChanged(AActionTask task, long current, long max, Object attach);
}
