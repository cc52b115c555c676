package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.registry.PluginInfo;

/** Gives the service the account that the game was logged in with. */
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int KEY = 11;

    public RestoreLoginStateCommand() {
        super(KEY);
    }

    public void setCommandPrams(PluginInfo info) {
        put("openId", info.getOpenId());
        put("token", info.getToken());
    }

    public void addParentParam(PluginInfo parent) {
        put("parentOpenId", parent.getOpenId());
    }
}
