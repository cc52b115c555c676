package app.config.proxy;

import app.remoteconfig.SplashConfig;

/** The game's start settings, read from the app's config. */
public class ConfigProxy {
    private static final ConfigProxy instance = new ConfigProxy();

    public boolean hideUpdateWin;
    public boolean forceUpdate;

    public static ConfigProxy getInstance() {
        return instance;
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
