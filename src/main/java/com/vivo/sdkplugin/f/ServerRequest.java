package com.vivo.sdkplugin.f;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service to check the app's purchase with the account server. */
public class ServerRequest extends BaseCommand {
    public static final int KEY = 30;

    public ServerRequest() {
        super(KEY);
    }

    public void setParams(Map<String, String> values) {
        putAll(values);
    }
}
