package com.vivo.unionsdk.open;

/** Hears that the pay side of the SDK finished starting. */
public interface InitCallback {
    void onInitFinished();
}
