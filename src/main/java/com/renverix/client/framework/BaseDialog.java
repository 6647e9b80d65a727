/*
 * Dialog base that keeps its owning BaseActivity informed: show reports it as the current dialog
 * after it appears, and dismissal or cancellation reports it closed.
 */
package com.renverix.client.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import com.fc.base.core.ISubMessageHandler;
import com.fc.base.core.TaskManager;

/**
 * <p>
 * 基础对话框
 * </p>
 */
public class BaseDialog<T extends AFApplication> extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener, ISubMessageHandler {

	protected BaseActivity activity;
	protected T imContext;
	protected TaskManager taskManager;

	public BaseDialog(BaseActivity activity) {
		super(activity, R.style.custom_dialog);
		this.activity = activity;
		imContext = (T) activity.getApplicationContext();
		taskManager = imContext.getTaskManager();
		setOnDismissListener(this);
		setOnCancelListener(this);
	}

	/**
	 * Empty hook that subclasses override to react to bus messages forwarded by the activity.
	 */
	@Override
	public void subHandleMessage(Message msg) {
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}

	/**
	 * Cancelling also dismisses, so closing is reported twice; the second report finds no matching
	 * reference and does nothing.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.ondialogClosed(BaseDialog.this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.ondialogClosed(BaseDialog.this);
	}

	@Override
	public void show() {
		super.show();
		activity.onDialogShowed(BaseDialog.this);
	}

}
