/*
 * Wraps one private preferences file as a lazily created singleton. It holds named boolean
 * switches, the last config update time, and the channel info and status. Writes go through apply,
 * so they are visible in memory at once and saved in the background. getSwitchName scans every
 * stored entry, so any key saved with a true boolean counts as a switch.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored switches, the time of its last config update and the app's channel. */
public class SwitchConfig {
    private static SwitchConfig instance;
    private final SharedPreferences prefs;

    private SwitchConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_switch", Context.MODE_PRIVATE);
    }

    public static synchronized SwitchConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SwitchConfig(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** The switches that are on, by name. */
    public String getSwitchName() {
        // Builds a comma-separated list in the order getAll yields entries. With a=true, b=false
        // and c=true it returns "a,c", and it returns an empty string when no switch is on.
        StringBuilder names = new StringBuilder();
        for (java.util.Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                names.append(names.length() > 0 ? "," : "").append(entry.getKey());
            }
        }
        return names.toString();
    }

    public long getLastUpdateTime() {
        // Returns 0 when no update time was ever stored.
        return prefs.getLong("lastUpdateTime", 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong("lastUpdateTime", time).apply();
    }

    public String getChannelInfo() {
        return prefs.getString("channelInfo", null);
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString("channelInfo", channelInfo).apply();
    }

    public int getChannelStatus() {
        // Returns 0 when no status was ever stored.
        return prefs.getInt("channelStatus", 0);
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt("channelStatus", status).apply();
    }
}
