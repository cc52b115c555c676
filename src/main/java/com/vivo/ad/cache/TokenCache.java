/*
 * Returns a cached token, asking ConfigSync for a new one when none is stored or the stored one is
 * older than the expiry.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class TokenCache {
    /**
     * Synchronized so that two callers cannot both see an expired token and each start a request.
     */
    public static synchronized String getCachedToken(Context context, SharedPreferences sharedPreferences) {

        CachePrefs prefs = CachePrefs.create(context, sharedPreferences);
        long now = System.currentTimeMillis();
        String token = prefs.getToken();
        long lastRequest = prefs.getTimestamp();
        // Age in seconds, taken as an absolute value so a clock moved backwards gives no negative
        // age; with no saved time the timestamp is 0 and the age is huge.
        long delta = Math.abs(now - lastRequest) / 1000;

        if (! TextUtils.isEmpty(token) && delta <= prefs.getExpiry()) {
            // With the defaults, an age of 20000 s passes the expiry of 28800 but exceeds the
            // refresh interval of 14400, so now is saved as the timestamp and the same token is
            // returned.
            if (delta > prefs.getRefreshInterval()) {
                prefs.saveTimestamp(now);
               if (DebugLog.enabled) {
                   String msg = StringDecoder2.decode(new byte[]{}, 34) + token +StringDecoder2.decode(new byte[]{}, 234)  + lastRequest + StringDecoder2.decode(new byte[]{}, 91) + prefs.getRefreshInterval();

                   DebugLog.logInfo(StringDecoder2.decode(new byte[]{}, 178), msg);
               }
                return token;
            } else {
                if (DebugLog.enabled) {
                    String msg =StringDecoder.decode(new byte[]{}, 204) + token + StringDecoder.decode(new byte[]{}, 33)  + lastRequest + StringDecoder.decode(new byte[]{}, 24) + prefs.getRefreshInterval();
                    DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 129), msg);
                }
            }
            return token;
        } else {
            token = ConfigSync.startRequest(context, prefs, now);
            if (DebugLog.enabled) {
                String msg = StringDecoder.decode(new byte[]{}, 221) + token + StringDecoder2.decode(new byte[]{}, 140) + lastRequest + StringDecoder.decode(new byte[]{}, 36) + prefs.getExpiry();
                DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 75), msg);
            }
            return token;
        }
    }
    

}
