/*
 * Keeps typed values in the single file "app_prefs", with reads that fall back to the caller's
 * default on a type mismatch. getMMKV hands out MMKV's default instance instead, which is a
 * separate store: values put here are not visible there.
 */
package app.assets.secure;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.function.Supplier;

import app.bootstrap.SdkCore;

/** The app's key-value store. */
public class PrefsStore2 {
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return SdkCore.getSharedInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The callers' keys are hidden and all read as "": a value kept there under another type reads as unset. */
    private static <T> T read(Supplier<T> getter, T defValue) {
        try {
            // The SharedPreferences getters throw ClassCastException when the stored value has
            // another type. For example, after putInt("k", 5), a call to getString("k", "x")
            // returns "x".
            return getter.get();
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getString(String key, String defValue) {
        return read(() -> prefs().getString(key, defValue), defValue);
    }

    public static void putString(String key, String value) {
        // Writes are unguarded: putString over a key that holds an int replaces it, and later
        // getInt calls on that key fall back to their default.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return read(() -> prefs().getInt(key, defValue), defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return read(() -> prefs().getLong(key, defValue), defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return read(() -> prefs().getBoolean(key, defValue), defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static MMKV getMMKV() {
        // Needs MMKV.initialize first, which SdkBootstrap.onCreate performs before anything else.
        return MMKV.defaultMMKV();
    }
}
