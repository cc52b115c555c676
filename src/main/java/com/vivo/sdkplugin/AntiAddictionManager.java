package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;

/** The play limits of a minor account that the web page reports: kept, and the game closed when the page says so. */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String listIds, boolean killProcessOnExit) {
        context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE).edit().putString("ids", listIds).commit();
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }
    }
}
