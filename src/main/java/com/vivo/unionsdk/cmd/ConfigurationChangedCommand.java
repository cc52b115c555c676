package com.vivo.unionsdk.cmd;

/** Tells the service that the screen configuration changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    public static final int KEY = 8;

    public ConfigurationChangedCommand() {
        super(KEY);
    }
}
