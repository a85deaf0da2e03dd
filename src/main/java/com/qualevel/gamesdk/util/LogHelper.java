/*
 * Thin wrappers that pass the tag, the message and an optional throwable straight to
 * android.util.Log at info, warn and error level.
 */
package com.qualevel.gamesdk.util;

import android.util.Log;

/**
 * Atlas SDK 日志
 */
public class LogHelper {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
