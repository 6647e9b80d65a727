// Stand-in for the CJT2325 camera library's ClickListener: a click on one of the camera view's
// side buttons (see JCameraView in the folder above).
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
