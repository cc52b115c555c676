/*
 * Stores the privacy answers in a private preferences file. Each value is typed by its runtime
 * class, so only Boolean or Long values and defaults work.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/** The privacy answer's store: values typed by their default (Boolean, Long). */
public class SPUtil {
    private static final String NAME = "privacy";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return prefs(context).getBoolean(key, (Boolean) defValue);
        }
        // Any default that is not a Boolean is cast to Long. An Integer default such as 5 throws
        // ClassCastException, and a null default throws NullPointerException.
        return prefs(context).getLong(key, (Long) defValue);
    }

    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            prefs(context).edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // Any value that is not a Boolean is cast to Long, with the same limits as get.
            prefs(context).edit().putLong(key, (Long) value).apply();
        }
    }
}
