/*
 * Reads and writes string config values in a private preferences file. putAll stores a whole map
 * through one editor and one apply.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SDK's remote config, kept in the app's preferences. */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value removes its key, because Editor.putString treats null as a removal.
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
