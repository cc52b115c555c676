package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** The pay info that the service gives for the app's purchase. */
public interface PluginCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
