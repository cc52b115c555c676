// Stand-in for the other ad SDK's settings stores (not rebuilt): values kept in the app's SharedPreferences.
package ads.sdk.core.impl.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkSettings {
    private final String name;

    SdkSettings(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AdSdkHub.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /** The setting of one ad position. */
    public int getPositionInteger(String key, String positionId, int defaultValue) {
        return getInt(key + ":" + positionId, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
