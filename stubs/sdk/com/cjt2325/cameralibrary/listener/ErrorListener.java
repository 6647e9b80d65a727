// Stand-in for the CJT2325 camera library's ErrorListener: told when the camera view (see
// JCameraView in the folder above) fails.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
