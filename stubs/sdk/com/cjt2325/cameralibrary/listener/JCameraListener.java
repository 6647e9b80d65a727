// Stand-in for the CJT2325 camera library's JCameraListener: receives what the camera view (see
// JCameraView in the folder above) took.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
