package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.content.ContextWrapper;

/** The context that the SDK's parts run in: the app's own, as the SDK is not loaded as a plugin here. */
public class DynamicClient extends ContextWrapper {
    private static DynamicClient instance;

    private DynamicClient(Context base) {
        super(base);
    }

    public static synchronized void attach(Context context) {
        instance = new DynamicClient(context.getApplicationContext());
    }

    public static synchronized DynamicClient getInstance() {
        return instance;
    }
}
