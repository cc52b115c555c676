package com.vivo.unionsdk.open;

/** Whether game vibration is on. */
public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
