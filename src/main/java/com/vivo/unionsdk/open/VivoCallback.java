package com.vivo.unionsdk.open;

/** The answer to a command sent to the service. */
public interface VivoCallback {
    void onCallbackResult(String requestId, String resultCode, String info);
}
