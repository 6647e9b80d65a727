/*
 * One-time setup of the speech SDK: it keeps the app id for getAppId, builds the SDK utility from
 * it, loads fonts and initialises the VerifyHelper singleton.
 */
package com.fc.xflib.base;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import com.fc.xflib.util.FontsUtil;
import com.fc.xflib.util.VerifyHelper;
import com.iflytek.cloud.SpeechUtility;

public class XfModule {

	/**
	 * Stays null until initModle runs.
	 */
	private static String appId ;

	public static String getAppId()
	{
		return appId ;
	}

	public static void initModle(String id,Application imContext)
	{
		appId = id ;
		StringBuffer param = new StringBuffer();
		param.append("appid="+id);
		SpeechUtility.createUtility(imContext, param.toString());
		FontsUtil.createFonts(imContext);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		VerifyHelper.getInstance().init(imContext);
	}
}
