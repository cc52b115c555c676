/*
 * Wraps android.util.Log so every tag carries a prefix naming the side that writes. LOG.d("Pay",
 * msg) logs under SDK.Pay until init switches the prefix, for example to SDKTOAPK.Pay. The prefix
 * is a shared static, so init changes all later logging through this class.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: one tag prefix for the side that writes (SDK or service-facing code). */
public class LOG {
    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    private static String prefix = LopPrefix.SDK.name();

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix.name();
    }

    private static String tag(String tag) {
        return prefix + "." + tag;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log throws on a null message.
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
