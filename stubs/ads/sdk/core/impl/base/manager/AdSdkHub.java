// Stand-in for the other ad SDK's core hub (not rebuilt): hands out the app's context, settings and stats.
package ads.sdk.core.impl.base.manager;

import android.content.Context;

import ads.sdk.core.impl.base.manager.network.AdLoader;
import app.bootstrap.SdkCore;

public class AdSdkHub {
    private static final AdSdkHub instance = new AdSdkHub();
    private final SdkSettings settings = new SdkSettings("ad_sdk_settings");
    private final SdkSettings priorityStore = new SdkSettings("ad_sdk_priority");
    private final SdkStats stats = new SdkStats();
    private AdLoader adLoader;

    public static AdSdkHub getInstance() {
        return instance;
    }

    public Context getContext() {
        return SdkCore.getSharedInstance().getApplication();
    }

    public SdkSettings getSettings() {
        return settings;
    }

    public SdkSettings getSettingsManager() {
        return settings;
    }

    public SdkSettings getConfig() {
        return settings;
    }

    public SdkSettings getPriorityStore() {
        return priorityStore;
    }

    public SdkStats getStats() {
        return stats;
    }

    /** The SDK's loader; none is started here. */
    public AdLoader getAdLoader() {
        return adLoader;
    }
}
