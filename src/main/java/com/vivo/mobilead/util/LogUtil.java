/*
 * Forwards each call to android.util.Log: debug, log and logDebug go through d, error and logError
 * go through e, and info and w call Log directly, so a change to d or e reaches every alias.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's log wrapper: the fullest of its log helpers, the others hand on to it. */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so Log is never handed null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logException(Throwable tr) {
        // Logs the throwable's stack trace with an empty tag and message.
        Log.e("", "", tr);
    }
}
