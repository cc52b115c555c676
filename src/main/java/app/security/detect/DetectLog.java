/*
 * Writes detector info messages to the shared log under one fixed tag.
 */
package app.security.detect;

import app.assets.secure.LogUtil;

/** The detectors' log. */
public class DetectLog {
    private static final String TAG = "DetectLog";

    public static void logInfo(String msg) {
        LogUtil.logInfo(TAG, msg);
    }
}
