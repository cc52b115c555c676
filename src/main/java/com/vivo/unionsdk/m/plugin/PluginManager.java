/*
 * Keeps one UpdateInfo, saved as JSON under a single key in private preferences. getInstance
 * builds the one instance lazily from the first context's application context, and every later
 * context passed in is ignored. isUpdateDownloaded reads the saved info back and compares
 * checksums.
 */
package com.vivo.unionsdk.m.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Keeps the installed SDK plugin's update info. */
public class PluginManager {
    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public UpdateInfo getUpdateInfo() {
        String json = prefs.getString("updateInfo", null);
        // With nothing saved, returns null without parsing anything.
        return json == null ? null : UpdateInfo.fromJson(json);
    }

    public void save(UpdateInfo info) {
        prefs.edit().putString("updateInfo", UpdateInfo.toJson(info)).apply();
    }

    /** Whether the plugin with this checksum is the one already kept. */
    public boolean isUpdateDownloaded(String md5) {
        UpdateInfo info = getUpdateInfo();
        // The match ignores case, so "ABC" matches "abc"; a null or empty checksum, or no saved
        // info, gives false.
        return info != null && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(info.md5);
    }
}
