package com.renverix.client.framework.camera;

/**
 * 拍照结果回调
 */
public interface OnCameraCaptureListener {
	/** @param fileName the absolute path of the saved JPEG */
	void onFileCaptureSuccess(String fileName);

	void onCaptureCancelled();
}
