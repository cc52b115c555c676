package com.vivo.sdkplugin.callback;

/** The service's answer code to a request. */
public interface ResultCallback {
    void onResult(int status);
}
