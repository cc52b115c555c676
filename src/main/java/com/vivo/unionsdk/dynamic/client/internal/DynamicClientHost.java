package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** The host that loads the SDK as a plugin; there is one only when the SDK runs from a plugin. */
public class DynamicClientHost {
    private static final DynamicClientHost INSTANCE = new DynamicClientHost();

    public static DynamicClientHost getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return Helpers.isDynamicEnv();
    }

    public boolean isClientConnected() {
        return Helpers.isDynamicEnv();
    }
}
