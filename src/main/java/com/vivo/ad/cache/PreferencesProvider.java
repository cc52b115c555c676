/*
 * Lazily opens one private SharedPreferences file for the whole process.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.common.text.codec.decoder.StringDecoder2;

public class PreferencesProvider {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        // Double-checked locking on a volatile field: the first caller's context creates the
        // instance, and later calls return it without locking.
        if (prefs == null) {
            synchronized (PreferencesProvider.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 203), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
