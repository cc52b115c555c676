package com.vivo.unionsdk.cmd;

/** Asks for the account's real-name state. */
public class GetRealNameInfoCommand extends BaseCommand {
    public static final int KEY = 21;

    public GetRealNameInfoCommand() {
        super(KEY);
    }
}
