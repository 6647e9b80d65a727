/*
 * Activity base that ties itself to the application's message bus while resumed and forwards each
 * bus message to the dialog it is showing. Dialogs report showing and closing through
 * onDialogShowed and ondialogClosed, which keep at most one current dialog, and startCapture opens
 * the camera screen and hands its result to the listener stored for it.
 */
package com.renverix.client.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.fc.base.core.ISubMessageHandler;
import com.fc.base.core.TaskManager;
import com.fc.base.http.download.DownloadManager;
import com.renverix.client.framework.camera.CameraActivity;
import com.renverix.client.framework.camera.CaptureConfig;
import com.renverix.client.framework.camera.OnCameraCaptureListener;

/**
 * <p>
 * 基础Activity：将全局消息转交给当前显示的对话框，并提供拍照调用
 * </p>
 */
public class BaseActivity<T extends AFApplication> extends Activity implements ISubMessageHandler {

	protected T imContext;
	protected TaskManager taskManager;
	protected DownloadManager downloadManager;
	protected BaseDialog currDialog;

	private OnCameraCaptureListener captureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede any setContentView, so subclasses set their layout after calling
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imContext = getApplicationContext();
		taskManager = imContext.getTaskManager();
		downloadManager = imContext.getDownloadManager();
	}


	@Override
	public void subHandleMessage(Message msg) {
		if (currDialog != null && currDialog.isShowing()) {
			currDialog.subHandleMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imContext.registerActiveSubHandler(this);
		// Registration happens on every resume, replacing any earlier active handler, while
		// removal waits for onDestroy.
		imContext.regActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imContext.unregisterActiveSubHandler(this);
		imContext.unRegActivity(this);
	}

	synchronized void onDialogShowed(BaseDialog dialog) {
		// A different dialog still showing is dismissed; since ondialogClosed clears only a
		// matching reference, currDialog ends as the new dialog whenever the old one's dismiss
		// callback runs.
		if (currDialog != null && currDialog != dialog && currDialog.isShowing()) {
			currDialog.dismiss();
		}

		currDialog = dialog;
	}

	void ondialogClosed(BaseDialog dialog) {
		if (currDialog == dialog) {
			currDialog = null;
		}
	}

	@Override
	public T getApplicationContext() {
		// Unchecked cast: the application object has to be the T the subclass declares.
		return (T) super.getApplicationContext();
	}

	protected void startCapture(OnCameraCaptureListener listener, CaptureConfig captureConfig) {
		captureListener = listener;
		Intent intent = new Intent(this, CameraActivity.class);
		if (captureConfig != null) {
			intent.putExtra("TF_KEY_CAPTURE_CONFIG", captureConfig);
		}

		startActivityForResult(intent, R.id.tf_request_code_capture);
	}

	protected void startCapture(OnCameraCaptureListener listener) {
		startCapture(listener, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == R.id.tf_request_code_capture) {
			// On RESULT_OK the file name is read from the returned intent; any other result code,
			// such as backing out of the camera screen, is reported as a cancellation.
			if (resultCode == Activity.RESULT_OK) {
				if (captureListener != null) {
					String fileName = data.getStringExtra("TF_KEY_CAPTURE_BITMAP");
					captureListener.onFileCaptureSuccess(fileName);
				}
			} else {
				if (captureListener != null) {
					captureListener.onCaptureCancelled();
				}
			}
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
