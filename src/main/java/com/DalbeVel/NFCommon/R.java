package com.DalbeVel.NFCommon;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class string {
        public static int app_name=0x7f030000;
        public static int webview_nomore_today_string=0x7f030001;
        public static int newwebview_close_string=0x7f030002;
    }
    public static final class id {
        public static int newwebviewroot=0x7f050000;
        public static int underbarlayout=0x7f050001;
        public static int newwebview_nomore=0x7f050002;
        public static int newwebview_close=0x7f050003;
        public static int newwebview=0x7f050004;
    }
    public static final class layout {
        public static int newwebview=0x7f020000;
    }
    public static final class style {
        public static int Theme=0x7f040000;
        public static int Theme_noTitle=0x7f040001;
    }
}
