package com.vivo.unionsdk.cmd;

/** Asks whether game vibration is on. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int KEY = 3;

    public QueryVibrateEnableStatusCommand() {
        super(KEY);
    }
}
