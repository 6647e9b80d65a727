/*
 * Static wrappers over android.util.Log that put "MLog:" in front of every tag. Most variants pass
 * the message through nvl, so a null message is logged as an empty string. l builds its tag from
 * the calling class and method.
 */
package com.fc.base.util;

import android.util.Log;

public class MLog {

    private static final String TAG = "MLog:";
    public static final boolean develop = true;
    private static final boolean isSave = false;

    public static void i(Object msg) {
        Log.i(TAG + "INFO", nvl(msg));
    }

    public static void l(Object msg) {
        // Frames 0 to 2 belong to the stack capture itself and to l, so index 3 is the caller of
        // l. Calling l through another helper would shift this and log the helper instead.
        StackTraceElement ele = Thread.currentThread().getStackTrace()[3];
        String clsName = ele.getClassName();
        // Keeps only the simple class name. For example, com.fc.x.Foo calling l from run gives the
        // tag MLog:Foo-run.
        int index = clsName.lastIndexOf('.');
        if (index != -1) {
            clsName = clsName.substring(index + 1);
        }
        String methodName = ele.getMethodName();
        Log.i(TAG + clsName + "-" + methodName, nvl(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG + tag, nvl(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG + tag, nvl(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, nvl(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + tag, nvl(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(TAG + tag, nvl(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(TAG + tag, nvl(msg), e);
    }

    /**
     * Turns null into "" so Log never receives a null message; anything else is logged through its
     * toString.
     */
    public static String nvl(Object aObject) {
        if (aObject == null) {
            return "";
        } else {
            return aObject.toString();
        }
    }
}
