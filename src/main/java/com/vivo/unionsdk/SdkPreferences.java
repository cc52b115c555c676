/*
 * Keeps one lazily made instance over a private preferences file, and reads and writes the stored
 * device id through it.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The device id that the SDK made for its reports. */
public class SdkPreferences {
    private static SdkPreferences instance;
    private final SharedPreferences prefs;

    /**
     * Uses the application context so the singleton holds no activity.
     */
    private SdkPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context);
        }
        return instance;
    }

    public String getDeviceId() {
        // Null until saveDeviceId has stored a value.
        return prefs.getString("deviceId", null);
    }

    public void saveDeviceId(String deviceId) {
        // apply makes the new id readable from memory at once and writes it to disk in the
        // background.
        prefs.edit().putString("deviceId", deviceId).apply();
    }
}
