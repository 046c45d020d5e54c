/*
 * Thin wrappers over android.util.Log that send every message under the single tag, at debug,
 * info, warning or error level.
 */
package com.common.vpn.common.util;

import android.util.Log;

/** App log under one tag; log() is the debug level. */
public class LogUtils {

    private static final String TAG = "WLDL";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
