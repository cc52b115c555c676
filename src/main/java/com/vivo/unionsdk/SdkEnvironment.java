package com.vivo.unionsdk;

import android.content.Context;

/** Keeps the app context for the SDK's helpers. */
public class SdkEnvironment {
    public static void init(Context context) {
        ResourceLookup.appContext = context.getApplicationContext();
    }
}
