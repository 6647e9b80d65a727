/*
 * TaskManager's runner implements this and reposts each report to receivers on the main thread.
 */
package com.fc.base.task;

/**
 * 任务执行监视器: 任务在工作线程中通过它报告进度
 */
public interface ITaskExecuteMonitor {
	void publishProgress(AActionTask task, long current, long max, Object attach);
}
