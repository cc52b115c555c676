/*
 * Forwards debug and error messages to the util logger, but only while the volatile enabled flag
 * is set; otherwise both calls do nothing.
 */
package com.vivo.mobilead.config;

public class LogUtil {
    private static volatile boolean enabled;

    public static void logDebug(String tag, String content) {
        if (enabled) {
            com.vivo.mobilead.util.LogUtil.debug(tag, content);
        }
    }

    public static void logError(String tag, String content) {
        if (enabled) {
            com.vivo.mobilead.util.LogUtil.error(tag, content);
        }
    }
}
