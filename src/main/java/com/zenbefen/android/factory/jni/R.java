package com.zenbefen.android.factory.jni;

public final class R {
    public static final class drawable {
        /**  Application icon 
         */
        public static final int ic_launcher = 0x7f0202a7;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030026;
    }
    public static final class string {
        public static final int app_name = 0x7f08002d;
        public static final int hello_world = 0x7f080696;
        public static final int title_activity_main = 0x7f080737;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0c003c;
        /**  Application theme. 
         */
        public static final int AppTheme = 0x7f0c003d;
    }
}
