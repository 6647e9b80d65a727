package com.fc.xflib.util;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/**
 * 相机预览辅助类: orientation, parameters and preview size for an android.hardware.Camera shown
 * in portrait.
 */
public class CameraHelper {

    private Activity mActivity;

    private CameraHelper(Activity activity) {
        mActivity = activity;
    }

    public static CameraHelper createHelper(Activity activity) {
        return new CameraHelper(activity);
    }

    /**
     * 预览画面需要旋转的角度
     */
    public static int getPreviewDegree(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Surface.ROTATION_0..ROTATION_270 are 0..3.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 相机参数: the largest preview size no wider than the screen's long side.
     */
    public Camera.Parameters getCameraParam(Activity activity, Camera camera, int cameraId) {
        Camera.Parameters params = camera.getParameters();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int maxWidth = Math.max(dm.widthPixels, dm.heightPixels);
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width <= maxWidth && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        return params;
    }

    /**
     * 预览控件尺寸: x along the (landscape) preview width, y along its height, scaled so the
     * portrait view fills the screen width.
     */
    public Point getFitSurfaceSize(Camera.Size previewSize) {
        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        return new Point(screenWidth * previewSize.width / previewSize.height, screenWidth);
    }
}
