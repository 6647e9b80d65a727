/*
 * Defines an AActionTask whose equals treats every CheckPermissionTask as equal to every other,
 * whatever its state. Any code that compares tasks with equals therefore sees two instances as the
 * same task.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;
import com.fc.correctedu.base.CorrectApplication;

public class CheckPermissionTask extends AActionTask {

	public CheckPermissionTask() {
		super(CorrectApplication.getInstance());
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof CheckPermissionTask){
			return true;
		}
		return false;
	}

	@Override
	public Object executeTask(Application context, ITaskExecuteMonitor monitor) throws ActionException {
		
		return null;
	}

}
