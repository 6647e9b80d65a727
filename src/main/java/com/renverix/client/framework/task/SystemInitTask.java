package com.renverix.client.framework.task;

import android.app.Application;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;
import com.renverix.client.framework.AFApplication;

/**
 * 系统初始化: runs AFApplication.init() off the main thread; the result tells whether it
 * succeeded.
 */
public class SystemInitTask extends AActionTask<Boolean> {

	public SystemInitTask(AFApplication context) {
		super(context);
	}

	@Override
	public Boolean executeTask(Application context, ITaskExecuteMonitor monitor) throws ActionException {
		return ((AFApplication) context).init();
	}
}
