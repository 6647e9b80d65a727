package com.fc.base.task;

import android.app.Application;

import com.fc.base.util.BaseConstants;

/**
 * 任务基类, 由TaskManager在工作线程中执行
 */
public abstract class AActionTask<T> {

	public enum TaskStatus {
		TASK_STATUS_WAITING, TASK_STATUS_RUNNING, TASK_STATUS_COMPLETED, TASK_STATUS_FAILED,
	}

	/** 任务状态, 由TaskManager设置 */
	public volatile TaskStatus taskStatus = TaskStatus.TASK_STATUS_WAITING;
	/** 失败原因, 仅在TASK_STATUS_FAILED时不为空 */
	public volatile ActionException exception;

	protected Application imContext;

	public AActionTask(Application context) {
		imContext = context;
	}

	/**
	 * Runs on a worker thread. The returned value is handed to the receivers.
	 */
	public abstract T executeTask(Application context, ITaskExecuteMonitor monitor) throws ActionException;

	public void onCancelled() {
	}

	/**
	 * Selects the worker pool the task runs in.
	 */
	public BaseConstants.TaskPoolMark getPoolMark() {
		return BaseConstants.TaskPoolMark.DEFAULT;
	}
}
