package com.renverix.client.framework.camera;

import java.io.Serializable;

/**
 * 拍照设置, passed to CameraActivity as the extra "TF_KEY_CAPTURE_CONFIG"
 */
public class CaptureConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
