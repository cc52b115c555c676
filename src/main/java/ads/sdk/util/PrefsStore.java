/*
 * Lazily opens one private SharedPreferences file through AdSdkHub's context and keeps it in a
 * static field for long lookups.
 */
package ads.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import app.common.text.codec.decoder.StringDecoder;

public class PrefsStore {
    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // The hub must provide a context by the first call, otherwise getSharedPreferences is
        // called on null and throws.
        if (prefs == null) {
            Context context = AdSdkHub.getInstance().getContext();
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 31), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }
}
