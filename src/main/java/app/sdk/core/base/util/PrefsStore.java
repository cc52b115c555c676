package app.sdk.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.bootstrap.SdkCore;

/**
 * The pay agent's key-value store. Values are kept as text, as in a memory-mapped store: a value read as another
 * type than it was written gives what its text parses to, never an error.
 */
public class PrefsStore {
    private static final PrefsStore STORE = new PrefsStore();

    private static SharedPreferences prefs() {
        return SdkCore.getSharedInstance().getApplication().getSharedPreferences("pay_agent_store", Context.MODE_PRIVATE);
    }

    public static PrefsStore getMMKV() {
        return STORE;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = prefs().getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putString(key, String.valueOf(value)).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
