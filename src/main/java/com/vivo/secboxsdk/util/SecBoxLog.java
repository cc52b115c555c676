/*
 * Thin wrapper over android.util.Log that adds a fixed prefix to every tag and returns Log's own
 * result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.common.text.codec.decoder.StringDecoder;

/**
 * 日志工具
 * 
 */
public final class SecBoxLog {

    /**
     * Every public method builds its tag here, so the prefix is applied in one place.
     */
    private static String withTag(String tag) {
        return StringDecoder.decode(new byte[]{}, 0) + tag;
    }

    public static int logError(String tag, String msg) {
        return Log.e(withTag(tag), msg);
    }
    
    public static int logInfo(String tag, String msg) {
        return Log.i(withTag(tag), msg);
    }
    
    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(withTag(tag), msg, tr);
    }

}
