package com.vivo.unionsdk.open;

/** Hears that the SDK finished starting. */
public interface SdkInitCallback {
    void onInitFinished();
}
