package com.fc.xflib.util;

import android.app.Application;

/**
 * 字体工具
 */
public class FontsUtil {

    /**
     * Called once from XfModule.initModle. No screen of the app sets a typeface of its own, so
     * there is no font to load.
     */
    public static void createFonts(Application application) {
    }
}
