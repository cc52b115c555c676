package sdk.core.base.config.remote;

import java.util.Map;

import app.remoteconfig.SplashConfig;

/** The values of the app's remote config, by key: those that SplashConfig loaded. */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    private final Map<String, String> values = SplashConfig.getInstance().params;

    public static RemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        String value = values.get(key);
        return value != null ? value : defValue;
    }
}
