package com.renverix.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int icon_default=0x7f07007e;
        public static final int image_default=0x7f0700a0;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06004a;
        public static final int activity_vertical_margin=0x7f06004b;
    }
    public static final class string {
        public static final int action_settings=0x7f0d001f;
        public static final int app_name=0x7f0d0020;
        public static final int hello_world=0x7f0d0024;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0006;
        public static final int AppTheme=0x7f0e0007;
        public static final int Theme_audioDialog=0x7f0e0140;
    }
    public static final class menu {
        public static final int main=0x7f0b0001;
    }
    public static final class id {
        public static final int action_settings=0x7f080017;
    }
}
