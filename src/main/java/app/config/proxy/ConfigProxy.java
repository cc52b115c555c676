package app.config.proxy;

import android.os.Bundle;

import app.bootstrap.SdkCore;
import app.remoteconfig.SplashConfig;

/** The game's start settings, read from the app's config. */
public class ConfigProxy {
    private static final ConfigProxy instance = new ConfigProxy();

    public boolean hideUpdateWin;
    public boolean forceUpdate;

    public static ConfigProxy getInstance() {
        return instance;
    }

    public static ConfigProxy getDefault() {
        return instance;
    }

    /** A value of the app's config: the remote config's, else the manifest's meta-data; "" when neither has it. */
    public String lookup(String key) {
        String value = SplashConfig.getInstance().getParam(key);
        if (value != null) {
            return value;
        }
        Bundle meta = SdkCore.getSharedInstance().getConfig();
        Object metaValue = meta == null ? null : meta.get(key);
        return metaValue != null ? String.valueOf(metaValue) : "";
    }

    public int getScreenOrientation() {
        return SplashConfig.getInstance().getScreenOrientation();
    }

    public boolean isHideUpdateWin() {
        return hideUpdateWin;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
