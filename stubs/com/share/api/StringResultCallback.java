package com.share.api;

/** Stand-in for the social SDK bridge's callback with one text value. */
public interface StringResultCallback {
    void onResult(String result);
}
