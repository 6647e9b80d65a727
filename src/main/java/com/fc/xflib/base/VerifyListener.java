/*
 * Callback contract for verification outcomes, split into error, failure and success, each tagged
 * with the model type it concerns.
 */
package com.fc.xflib.base;

import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

public interface VerifyListener {
	
	/***
	 * 提供声纹识别模式封装后的出错监听
	 */
	public void onError(XFConstants.ModelType modelType, SpeechError error);
	
	/***
	 * 声纹识别失败监听
	 */
	public void onFail(XFConstants.ModelType modelType, SpeechError error);
	
	/***
	 * 声纹识别成功监听,返回声纹结果
	 */
	public void onSucess(XFConstants.ModelType modelType, IdentityResult result);
	
}
