/*
 * Exposes configuration strings read through the native dECwHy lookup, plus a static
 * ready-callback slot and an SDK start hook. getConfigValue builds on lookupValue: it fetches one
 * stored string, parses it as a JSON object and returns the field named by the caller as text.
 * Lookups return an empty string rather than null when the SDK reports it is not ready or the
 * native call yields null.
 */
package com.config;

import android.text.TextUtils;

import com.startup.SdkStarter;

import app.assets.secure.LogUtil;
import app.bootstrap.SdkCore;
import app.base.common.text.AdLogger.StringDecoder;
import app.base.common.text.AdLogger.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {

    /**
     * Only one ReadyListener is held; notifyReady does nothing until one is set.
     */
    private static ConfigStore.ReadyListener listener;

    private ConfigStore() {
    }

    public static void initSdk() {
        SdkStarter.initialize();
    }

    public static void setListener(ConfigStore.ReadyListener readyListener) {
        listener = readyListener;
    }

    public static void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public static String getDefaultValue() {
        return lookupValue(StringDecoder2.decode(new byte[]{}, 228));
    }

    public static String lookupValue(String keyName) {
        String str = StringDecoder2.decode(new byte[]{}, 30) + keyName;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 150), str);
        String value = "";
        // The native lookup is skipped entirely until the shared SDK instance reports ready, so
        // early callers get an empty string.
        if (SdkCore.getSharedInstance().isSdkReady()) {
            String nativeLookup = dECwHy(keyName);
            String str3 = StringDecoder2.decode(new byte[]{}, 233) + keyName + StringDecoder2.decode(new byte[]{}, 239) + nativeLookup;
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 95), str3);
            value = nativeLookup != null ? nativeLookup : "";
        }
        return value;
    }

    public static String getConfigValue(String key) {
        String configValue = lookupValue(StringDecoder.decode(new byte[]{}, 126));
        String optString = "";
        if (!TextUtils.isEmpty(configValue)) {
            try {
                JSONObject jSONObject = new JSONObject(configValue);
                // A missing key leaves the empty string, and malformed JSON is caught with the
                // same result; non-string values are turned into text by String.valueOf, so a
                // stored number 5 comes back as "5".
                if (jSONObject.has(key)) {
                    optString = String.valueOf(jSONObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(StringDecoder2.decode(new byte[]{}, 120))
                .append(key)
                .append(StringDecoder2.decode(new byte[]{}, 18))
                .append(optString);
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 158), stringBuilder.toString());
        return optString;
    }

    public static native String dECwHy(String keyName);

    public interface ReadyListener {
        void onReady();
    }
}
