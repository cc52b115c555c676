/*
 * A key 9 command carrying the channel info and the package version; setParams leaves out either
 * one if it is null.
 */
package com.vivo.unionsdk.cmd;

/** Tells the service that the game started. */
public class ClientLaunchCommand extends BaseCommand {
    public static final int KEY = 9;

    public ClientLaunchCommand() {
        super(KEY);
    }

    public void setParams(String channelInfo, String packageVersion) {
        put("channelInfo", channelInfo);
        put("pkgVersion", packageVersion);
    }
}
