/*
 * Keeps account entries in two in-memory maps, by package name and by resolved key, and keeps the
 * session key in shared preferences. Every method locks the singleton. init must run before
 * setSessionKey, or that value stays only in memory and is replaced by the stored one when init
 * runs.
 */
package com.vivo.sdkplugin.registry;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/** The accounts that the game is logged in with, by package and by account key. */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private final HashMap<String, PluginInfo> byPackage = new HashMap<>();
    private final HashMap<String, PluginInfo> byKey = new HashMap<>();
    private SharedPreferences prefs;
    private String sessionKey;

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first init reads the preferences; later calls, with any context, change
        // nothing.
        if (prefs == null) {
            prefs = context.getSharedPreferences("union_accounts", Context.MODE_PRIVATE);
            sessionKey = prefs.getString("sessionKey", null);
        }
    }

    public synchronized void register(String packageName, PluginInfo info, String parentKey) {
        if (info == null) {
            return;
        }
        // A null parent key leaves any linked id the entry already has.
        if (parentKey != null) {
            info.setParentKey(parentKey);
        }
        byPackage.put(packageName, info);
        // An entry with neither open id nor id is reachable by package only; an entry registered
        // again under a new key stays findable under its old key too.
        if (info.resolveKey() != null) {
            byKey.put(info.resolveKey(), info);
        }
    }

    public synchronized PluginInfo findByPackage(String packageName) {
        return byPackage.get(packageName);
    }

    public synchronized PluginInfo getEntry(String key) {
        return key == null ? null : byKey.get(key);
    }

    public synchronized String getSessionKey() {
        return sessionKey;
    }

    public synchronized void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        if (prefs != null) {
            prefs.edit().putString("sessionKey", sessionKey).apply();
        }
    }
}
