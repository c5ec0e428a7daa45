/*
 * Thin static wrappers over android.util.Log at debug (log and debug both use Log.d), info,
 * verbose and error levels; each passes the message through String.valueOf, so a null message is
 * logged as the text null.
 */
package com.galvovex.newaircloudCommon.log;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
