package com.iss.ua.common.utils.log;

import android.util.Log;

/**
 * 日志工具，包装 android.util.Log
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "MQP";

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String... msgs) {
        Log.d(tagOf(tag), join(msgs));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tagOf(tag), String.valueOf(t), t);
    }

    public static void e(String tag, Throwable t, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String... msgs) {
        Log.e(tagOf(tag), join(msgs));
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (String msg : msgs) {
                sb.append(msg);
            }
        }
        return sb.toString();
    }
}
