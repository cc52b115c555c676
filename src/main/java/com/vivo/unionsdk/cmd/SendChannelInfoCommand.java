/*
 * A key 22 command carrying the channel info; a null channel leaves its JSON argument empty.
 */
package com.vivo.unionsdk.cmd;

/** Gives the service the app's channel. */
public class SendChannelInfoCommand extends BaseCommand {
    public static final int KEY = 22;

    public SendChannelInfoCommand() {
        super(KEY);
    }

    public void setParams(String channelInfo) {
        put("channelInfo", channelInfo);
    }
}
