package com.renverix.client.framework.util;

/**
 * 框架常量
 */
public interface TFConstants {
	/** 拍照结果: 保存的文件路径 */
	public static final String TF_KEY_CAPTURE_BITMAP = "TF_KEY_CAPTURE_BITMAP";
}
