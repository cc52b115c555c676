/*
 * Wraps a SharedPreferences instance to read and write a cached token, its timestamp and two time
 * limits in seconds. The limits default to 28800 for expiry and 14400 for refresh. Every write
 * goes through an editor finished with apply, so disk writes happen asynchronously.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class CachePrefs {

    @NonNull
    private SharedPreferences preferences;

    private CachePrefs(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Falls back to the process-wide instance from PreferencesProvider when no preferences are
     * passed, so callers may pass null to share one store.
     */
    public static CachePrefs create(Context context, @Nullable SharedPreferences preferences) {
        if (preferences == null) {
            preferences = PreferencesProvider.getPreferences(context);
        }
        return new CachePrefs(preferences);
    }

    private SharedPreferences getPrefs() {
        return preferences;
    }

    public long getExpiry() {
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 227), 8 * 3600);
    }

    public long getRefreshInterval() {
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 135), 4 * 3600);
    }

    @Nullable
    public String getToken() {
        return getPrefs().getString(StringDecoder.decode(new byte[]{}, 208), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 64), 0);
    }

    /**
     * 保存有效期和刷新间隔（秒），不大于0的值不保存。
     */
    public void saveConfigTimes(long expiry, long refreshInterval) {
        // Skips opening an editor when neither value is positive; otherwise only the positive
        // values are written, e.g. expiry 3600 with refreshInterval -1 writes only the expiry.
        if (expiry <= 0L && refreshInterval <= 0L) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();

        if (expiry > 0L) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 104), expiry);
        }

        if (refreshInterval > 0L) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 172), refreshInterval);
        }

        editor.apply();
    }

    public void saveTimestamp(long timestamp) {
        getPrefs().edit()
                .putLong(StringDecoder2.decode(new byte[]{}, 119), timestamp)
                .apply();
    }

    /**
     * Writes the token and its timestamp in one editor so they are applied together.
     */
    public void saveToken(String token, long timestamp) {
        getPrefs().edit()
                .putString(StringDecoder2.decode(new byte[]{}, 31), token)
                .putLong(StringDecoder.decode(new byte[]{}, 58), timestamp)
                .apply();
    }
}
