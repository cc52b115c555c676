package com.vivo.unionsdk;

/** Tells the game's activities from the SDK's own pages. */
public class ActivityFilter {
    public static boolean isTargetActivity(String className) {
        return className != null && !className.startsWith("com.vivo.unionsdk.") && !className.startsWith("com.vivo.sdkplugin.");
    }
}
