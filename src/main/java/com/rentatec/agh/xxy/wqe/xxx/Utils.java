/*
 * Static helpers for device and app facts, each working against the Application that SdkCore holds
 * at call time. Config values are read by re-parsing the stored JSON object on every call. The int
 * getters turn a missing, empty or non-numeric value into 0. A random UUID and the telephony
 * device id are produced once and then served from PrefsStore2. Other helpers read Build fields,
 * system services, Settings and hidden system properties via reflection, or format bytes as hex
 * and MD5 signatures.
 */
package com.rentatec.agh.xxy.wqe.xxx;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.UUID;

import app.assets.secure.PrefsStore2;
import app.bootstrap.SdkCore;
import app.config.proxy.ConfigProxy;

import org.json.JSONObject;

/**
 * The app's device and config facts. The config values (channel, switches, order id parts, ...) live in one JSON
 * object in the app's store, written with {@link #putJsonValue}; the manifest's meta-data gives the channel too.
 */
public class Utils {
    /**
     * The one preference key under which the whole config object is read and rewritten.
     */
    private static final String CONFIG = "app_config";

    /**
     * Looked up on each call, so SdkCore must hold its Application before any context-based helper
     * runs.
     */
    private static Context context() {
        return SdkCore.getSharedInstance().getApplication();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Estimated wall-clock time at boot: now 1,000,000 ms with 400,000 ms since boot gives
     * 600,000.
     */
    public static long getBootTimeOffset() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Read-modify-write of the whole object; synchronized so two concurrent puts cannot drop each
     * other's key. If the stored text does not parse, nothing is written.
     */
    public static synchronized void putJsonValue(String key, String value) {
        try {
            JSONObject config = new JSONObject(PrefsStore2.getString(CONFIG, "{}"));
            PrefsStore2.putString(CONFIG, config.put(key, value).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString also returns non-string values as text; an unparsable object yields "".
     */
    private static String config(String key) {
        try {
            return new JSONObject(PrefsStore2.getString(CONFIG, "{}")).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "1" gives 1, while a missing key ("") or "abc" throws NumberFormatException and gives 0.
     * getConfigInt reads switch and getStoredCount reads debug.
     */
    private static int configInt(String key) {
        try {
            return Integer.parseInt(config(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getConfigInt() {
        return configInt("switch");
    }

    public static int getStoredCount() {
        return configInt("debug");
    }

    /**
     * This getter and the ones down to getSecondaryExtValue each return one key's raw string, ""
     * when unset; this one reads base_url.
     */
    public static String getStoredNetworkKey() {
        return config("base_url");
    }

    public static String getStoredVersionTag() {
        return config("path");
    }

    public static String getStoredAndroidIdCheck() {
        return config("channel_id");
    }

    public static String getStoredAdIdValue() {
        return config("ad_sdk");
    }

    public static String getOrderIdSegment() {
        return config("order_segment");
    }

    public static String getOrderIdSuffix() {
        return config("order_suffix");
    }

    public static String getPrimaryExtValue() {
        return config("ext_primary");
    }

    public static String getSecondaryExtValue() {
        return config("ext_secondary");
    }

    /**
     * Comes from ConfigProxy, not from the stored JSON config.
     */
    public static String getChannelId() {
        return ConfigProxy.getDefault().lookup("channel");
    }

    /**
     * An empty channel becomes "default"; any other value is returned unchanged.
     */
    public static String getChannelOrDefault() {
        String channel = getChannelId();
        return channel.isEmpty() ? "default" : channel;
    }

    /**
     * Returns exactly what getChannelOrDefault returns.
     */
    public static String getDeviceIdentity() {
        return getChannelOrDefault();
    }

    /**
     * Falls back to "" when the package manager cannot find this app's own package.
     */
    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * ANDROID_ID from secure settings, with null turned into "".
     */
    public static String getRawDeviceKey() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Synchronized so the first concurrent callers cannot generate and store two different UUIDs.
     * After that the stored value is returned until the preferences are cleared.
     */
    public static synchronized String getStoredUuid() {
        String uuid = PrefsStore2.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PrefsStore2.putString("uuid", uuid);
        }
        return uuid;
    }

    public static String getUniqueId() {
        return getStoredUuid();
    }

    /**
     * The catch turns a missing phone-state permission, or a null TelephonyManager, into "".
     */
    @SuppressWarnings("MissingPermission")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An empty result is stored too, but because the stored value is empty, the next call asks the
     * telephony service again.
     */
    public static String getStoredImei() {
        String imei = PrefsStore2.getString("imei", "");
        if (imei.isEmpty()) {
            imei = getImei();
            PrefsStore2.putString("imei", imei);
        }
        return imei;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModelId() {
        return Build.MODEL;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Calls the hidden SystemProperties.get by reflection; any reflection or invocation failure
     * gives "".
     */
    public static String getSystemProperty(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialViaReflection() {
        return getSystemProperty("ro.serialno");
    }

    /**
     * Any failure, such as a missing WifiManager, gives "".
     */
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * -1 when no AudioManager is available.
     */
    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * With a null receiver, registerReceiver returns the last sticky battery broadcast without
     * registering anything.
     */
    private static Intent battery() {
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * -1 when there is no sticky battery intent or it lacks the extra; getBatteryLevel below
     * follows the same rule.
     */
    public static int getBatteryPlugType() {
        Intent battery = battery();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    public static int getBatteryLevel() {
        Intent battery = battery();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase digits per byte: {0x0A, (byte) 0xFF} becomes "0aff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Reads two characters per byte, so "0aff" gives {10, -1}. An odd trailing character is
        // ignored, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** MD5 (hex) of the key followed by the data. */
    public static String computeSignature(String key, String data) {
        try {
            // The result is 32 lowercase hex characters, or "" if hashing fails.
            return bytesToHex(MessageDigest.getInstance("MD5").digest((key + data).getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
