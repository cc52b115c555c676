package com.vivo.unionsdk.impl;

import android.app.Activity;

import com.vivo.unionsdk.auth.AccountCookieManager;

/** Web login, first part (worker thread): puts the last account's cookies back, then opens the login page. */
public class LoginRunnable implements Runnable {
    public final UnionSdkImpl sdk;
    public final Activity activity;

    public LoginRunnable(UnionSdkImpl sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountCookieManager.getInstance(activity).syncCookies(new LoginWorker(this));
    }
}
