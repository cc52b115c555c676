package com.vivo.unionsdk.cmd;

import java.util.Map;

/** Tells the service that the game logged in. */
public class ClientLoginCommand extends BaseCommand {
    public static final int KEY = 16;

    public ClientLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(Map<String, String> loginParams, boolean isDefaultLogin) {
        putAll(loginParams);
        put("defaultLogin", isDefaultLogin);
    }
}
