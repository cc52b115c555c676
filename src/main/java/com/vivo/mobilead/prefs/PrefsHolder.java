/*
 * Lazily creates one process-wide holder of a private SharedPreferences file, opened from
 * AdManager3's context when the holder is built.
 */
package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.manager.AdManager3;

import app.common.text.codec.decoder.StringDecoder2;

public class PrefsHolder {

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * holder.
     */
    private volatile static PrefsHolder instance;

    private SharedPreferences prefs;

    private PrefsHolder() {
        // With no context yet, prefs stays null for the singleton's whole life, because the
        // constructor runs only once.
        if (null != AdManager3.getInstance().getContext())
            prefs = AdManager3.getInstance().getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 210), Context.MODE_PRIVATE);
    }

    public static PrefsHolder getInstance() {
        if (instance == null) {
            synchronized (PrefsHolder.class) {
                if (instance == null) {
                    instance = new PrefsHolder();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        SharedPreferences current = prefs;
    }


}
