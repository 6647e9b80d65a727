/*
 * Helpers for dp-to-pixel conversion and the main-thread check.
 */
package com.renverix.client.framework.util;

import android.content.Context;
import android.os.Looper;

public class AFAUtil {

	public static int dip2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dp * density + 0.5f);
	}

	public static boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
