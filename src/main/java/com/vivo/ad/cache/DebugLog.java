/*
 * Writes info and error logs to logcat only while the static enabled flag is true (false by
 * default), prefixing every tag with a fixed string.
 */
package com.vivo.ad.cache;

import android.util.Log;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class DebugLog {
    public static boolean enabled;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
                Log.i(StringDecoder2.decode(new byte[]{}, 150) + tag, msg);
        }
    }

    public static void logError(final String tag, String msg, Throwable tr) {
        if (enabled) {
                Log.e(StringDecoder.decode(new byte[]{}, 96) + tag, msg, tr);
        }
    }
}
