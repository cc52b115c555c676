package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** Tells the reports which client runs: the built-in one or one loaded as a plugin. */
public class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public String getInfo() {
        return Helpers.isDynamicEnv() ? "plugin" : "builtin";
    }
}
