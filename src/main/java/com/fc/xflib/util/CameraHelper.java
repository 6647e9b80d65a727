package com.fc.xflib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 相机预览辅助类: orientation, parameters and preview size for an android.hardware.Camera shown
 * in portrait; also the system camera's face picture used by the verify/register screens.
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

    /**
     * 系统相机拍照: asks the front camera for a picture saved as correctImage/<name>.jpg in the
     * app's own external files folder; returns that file.
     */
    public static File takePicture(Activity activity, String name, int requestCode) {
        String storage_path = activity.getExternalFilesDir("correctImage").getAbsolutePath() + "/";
        new File(storage_path).mkdirs();
        File pictureFile = new File(storage_path + name + ".jpg");
        Intent mIntent = new Intent();
        mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        mIntent.putExtra("orientation", 0);
        activity.startActivityForResult(mIntent, requestCode);
        return pictureFile;
    }

    /**
     * 压缩相片: the picture scaled down to at most 1024 pixels a side, as JPEG bytes (none when it
     * cannot be read); the file is deleted once read.
     */
    public static byte[] compressPicture(File pictureFile) {
        String fileSrc = pictureFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileSrc, options);
        options.inSampleSize = Math.max(1,
                (int) Math.ceil(Math.max((double) options.outWidth / 1024f, (double) options.outHeight / 1024f)));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(fileSrc, options);
        pictureFile.delete();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        return baos.toByteArray();
    }
}
