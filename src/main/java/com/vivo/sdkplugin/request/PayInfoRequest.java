package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service for the pay info of the app's purchase. */
public class PayInfoRequest extends BaseCommand {
    public static final int KEY = 31;

    public PayInfoRequest() {
        super(KEY);
    }

    public void setParams(Map<String, String> values) {
        putAll(values);
    }
}
