package com.vivo.mobilead.config;

import linkRef.log.Logger;

public class LogUtil {
    private static volatile boolean enabled;

    public static void logDebug(String tag, String content) {
        if (enabled) {
            Logger.debug(tag, content);
        }
    }

    public static void logError(String tag, String content) {
        if (enabled) {
            Logger.error(tag, content);
        }
    }
}
