/*
 * Passes a message to LogUtil under a decoded tag, but only while the enabled flag is true.
 */
package com.vivo.mobilead.debug;

import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder2;

public final class DebugLog {
    private static boolean enabled = false;

    public static void debugLog(Object msg) {
        if (!enabled) {
            return;
        }
        // A null message gets a decoded fallback string instead of failing on toString.
        String msgToWrite = msg == null ? StringDecoder2.decode(new byte[]{}, 218) : msg.toString();
        LogUtil.log(StringDecoder2.decode(new byte[]{}, 64), msgToWrite);
    }
}
