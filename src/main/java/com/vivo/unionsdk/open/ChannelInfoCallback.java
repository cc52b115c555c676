package com.vivo.unionsdk.open;

/** The channel the app was installed from. */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
