package com.vivo.unionsdk.login;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** For a service too old for the plugin connection, or none installed: the SDK can't log in through it (result 3). */
public class LegacyLoginTask extends LoginTask {
    public LegacyLoginTask(Context context, String appId, int clientVersion, LoginTaskListener listener) {
        super(context, appId, clientVersion, listener);
    }

    @Override
    public void start() {
        LOG.i("LegacyLoginTask", "no account service to connect to");
        if (listener != null) {
            listener.onTaskResult(3);
        }
    }
}
