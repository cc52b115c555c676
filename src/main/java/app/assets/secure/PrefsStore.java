/*
 * Reads and writes single typed values in the app-private SharedPreferences file the caller names,
 * reaching it through the Application that SdkCore holds. Each call looks the file up again, so
 * SdkBootstrap.attachBaseContext must have given SdkCore its Application first. Before that,
 * getApplication() is null and the lookup throws a NullPointerException.
 */
package app.assets.secure;

import android.content.Context;
import android.content.SharedPreferences;

import app.bootstrap.SdkCore;

/** Key-value store in named preference files: (file, key, value). */
public class PrefsStore {

    private static SharedPreferences prefs(String name) {
        return SdkCore.getSharedInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key) {
        // A missing key reads as false.
        return getBoolean(name, key, false);
    }

    /**
     * Reads here are unguarded, so a key stored under another type throws ClassCastException.
     */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        // apply() updates the in-memory map at once, so a following get sees the value, but it
        // writes to disk asynchronously, so a process death right after can lose the write.
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, String key, int defValue) {
        return prefs(name).getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }
}
