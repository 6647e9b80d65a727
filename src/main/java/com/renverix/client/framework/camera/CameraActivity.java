/*
 * Starting the screen loads its layout and makes it both the surface callback and the button
 * listener. The camera is opened in surfaceCreated, once the preview surface exists, and freed in
 * surfaceDestroyed. A tap asks for a JPEG, and onPictureTaken writes it to a file named by the
 * current millisecond, then ends the screen.
 */
package com.renverix.client.framework.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fc.base.util.MLog;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.R;
import com.renverix.client.framework.util.TFConstants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照: previews the camera and, on the button, saves a JPEG in AFApplication.getCaptureFolder().
 * Returns RESULT_OK with the file path as "TF_KEY_CAPTURE_BITMAP"; any failure cancels.
 */
public class CameraActivity extends BaseActivity<AFApplication> implements SurfaceHolder.Callback, View.OnClickListener,
		Camera.PictureCallback {

	/**
	 * Non-null only between a successful open and releaseCamera; onClick checks it before taking a
	 * picture.
	 */
	private Camera camera;
	private View myButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fnf_activity_camera);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.my_surfaceView);
		surfaceView.getHolder().addCallback(this);
		myButton = findViewById(R.id.myButton);
		myButton.setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() gives the first back-facing camera, or null when there is none, in
			// which case the next line throws and control lands in the catch below.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			MLog.e(e);
			releaseCamera();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * Clearing the field makes a second call do nothing, as when surfaceDestroyed follows the
	 * failure path.
	 */
	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.myButton && camera != null) {
			// Disabled so a second tap cannot start another capture; it is not enabled again
			// because the screen always finishes afterwards.
			myButton.setEnabled(false);
			// Only the JPEG callback is asked for; the shutter and raw callbacks are null.
			camera.takePicture(null, null, this);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File file = new File(imContext.getCaptureFolder(), System.currentTimeMillis() + ".jpg");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				// Closing in finally releases the stream even when the write fails, and that
				// exception still reaches the outer catch.
				out.close();
			}
			Intent result = new Intent();
			result.putExtra(TFConstants.TF_KEY_CAPTURE_BITMAP, file.getAbsolutePath());
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			MLog.e(e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
