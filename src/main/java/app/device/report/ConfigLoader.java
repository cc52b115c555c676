package app.device.report;

import java.util.HashMap;

/** Loads the config stored under a key; the loaders stand in a registry by key. */
public abstract class ConfigLoader {

    public static final HashMap<String, ConfigLoader> registry = new HashMap<>();

    public static ConfigLoader find(String key) {
        return registry.get(key);
    }

    public abstract void fetch(String key);

    public abstract void fetchWithRetry(String key);

    public abstract void markFailed(String key);
}
