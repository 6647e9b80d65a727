package com.renverix.client.framework.locate;

import android.app.Application;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;
import com.renverix.client.framework.AFApplication;

/**
 * 获取当前位置: asks the application's location manager, which starts a new fix whenever it has
 * none, and waits for one up to WAIT_TIME. The result is null when none arrived.
 */
public class GetLocationTask extends AActionTask<LocationBean> {
	private static final long WAIT_TIME = 15 * 1000L;
	private static final long POLL_INTERVAL = 1000L;

	public GetLocationTask() {
		super(null);
	}

	@Override
	public LocationBean executeTask(Application context, ITaskExecuteMonitor monitor) throws ActionException {
		ILocationManager manager = ((AFApplication) context).getLocationManager();
		long end = System.currentTimeMillis() + WAIT_TIME;
		LocationBean bean = manager.loadLastLocation();
		while (bean == null && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				throw new ActionException("定位失败");
			}
			bean = manager.loadLastLocation();
		}
		return bean;
	}
}
