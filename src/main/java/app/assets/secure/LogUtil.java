package app.assets.secure;

import android.util.Log;

import app.log.Logger;

/** The app's log calls, written through {@link Logger}. */
public class LogUtil {

    public static void logMessage(String tag, String msg) {
        Logger.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        Logger.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logInfoWithStack(String tag, String msg) {
        Logger.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void dLog(String tag, String msg) {
        Logger.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        Logger.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        Logger.getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable error) {
        Logger.getInstance().log(Log.ERROR, tag, msg, error);
    }

    public static void logException(String tag, String msg, Throwable error) {
        Logger.getInstance().log(Log.ERROR, tag, msg, error);
    }
}
