package com.vivo.unionsdk.auth;

/** Hears that the account's cookies are set in the web view's store. */
public interface CookieSyncCallback {
    void onComplete();
}
