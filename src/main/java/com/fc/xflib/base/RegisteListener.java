/*
 * Callback contract through which registration outcomes reach a caller. It covers errors, failures
 * and successes per model type, model create and delete results, and voice-password download and
 * progress events.
 */
package com.fc.xflib.base;

import com.fc.xflib.util.XFConstants;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.SpeechError;

public interface RegisteListener {
	
	/***
	 * 提供声纹识别模式封装后的出错监听
	 */
	public void onRegisteError(XFConstants.ModelType modelType, SpeechError error);
	
	/***
	 * 声纹识别失败监听
	 */
	public void onRegisteFail(XFConstants.ModelType modelType, SpeechError error);
	
	/***
	 * 声纹识别成功监听,返回声纹结果
	 */
	public void onRegisteSucess(XFConstants.ModelType modelType, IdentityResult result);
	
	
	/****
	 * 声纹模型创建删除成功 与否监听
	 */
	public void onModelOper(XFConstants.ModelType modelType, XFConstants.OperType operType, int ret);
	
	
	/**
	 * FaceRegActivity shows count against totalTime, then displays newPwd split after its fourth
	 * character.
	 */
	public void nextPwd(int totalTime , int count, String newPwd);

	public abstract void onDownloadSucess(String firstPwd);

	public abstract void onDownloadFail();
	
}
