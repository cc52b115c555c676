package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Sets up the context the SDK's parts run in, then goes on with the start. */
public class HookInstaller {
    public static void install(Context context, String hookConfig, Runnable onInstalled) {
        LOG.d("HookInstaller", "install " + hookConfig);
        DynamicClient.attach(context);
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
