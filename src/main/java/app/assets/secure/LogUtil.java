/*
 * Thin wrappers over android.util.Log under the caller's tag, where several names share one level:
 * three write at info, three at debug, one at warning and three at error. Picking one name over
 * another with the same level changes nothing in the output.
 */
package app.assets.secure;

import android.util.Log;

/** The app's log calls, written to the system log. */
public class LogUtil {

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Writes only the message at info level; no stack trace is added.
     */
    public static void logInfoWithStack(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Log.e adds the throwable's stack trace after the message; logException writes exactly the
     * same.
     */
    public static void logError(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }

    public static void logException(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
