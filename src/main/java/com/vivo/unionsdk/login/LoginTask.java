package com.vivo.unionsdk.login;

import android.content.Context;

/** Connects the SDK to the account/pay service and reports the result: 0 connected, other codes failed. */
public abstract class LoginTask {
    public interface LoginTaskListener {
        void onTaskResult(int result);
    }

    protected final Context context;
    protected final String appId;
    protected int clientVersion;
    protected LoginTaskListener listener;

    public LoginTask(Context context, String appId, int clientVersion, LoginTaskListener listener) {
        this.context = context;
        this.appId = appId;
        this.clientVersion = clientVersion;
        this.listener = listener;
    }

    public abstract void start();

    public void cancel() {
        listener = null;
    }
}
