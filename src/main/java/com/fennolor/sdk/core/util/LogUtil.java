package com.fennolor.sdk.core.util;

import android.util.Log;

/** Debug logging for the unisdk core and its channels. */
public class LogUtil {
    /**
     * Every SDK log line goes through here at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
