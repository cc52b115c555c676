package com.vivo.unionsdk.cmd;

/** Tells the service that the game handles missed orders. */
public class MissOrderHandlerCommand extends BaseCommand {
    public static final int KEY = 7;

    public MissOrderHandlerCommand() {
        super(KEY);
    }
}
