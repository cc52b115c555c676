package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.auth.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Web login, second part: when the cookies are set, opens the login page on the main thread. */
public class LoginWorker implements CookieSyncCallback {
    public final LoginRunnable runnable;

    public LoginWorker(LoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginUiTask(this));
    }
}
