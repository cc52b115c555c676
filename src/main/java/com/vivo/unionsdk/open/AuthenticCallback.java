package com.vivo.unionsdk.open;

/** The result of the paid-app authentication. */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int errorCode);
}
