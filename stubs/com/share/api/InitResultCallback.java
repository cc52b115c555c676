package com.share.api;

/** Stand-in for the social SDK bridge's callback of a provider call. */
public interface InitResultCallback {
    void onResult(InitResult result);
}
