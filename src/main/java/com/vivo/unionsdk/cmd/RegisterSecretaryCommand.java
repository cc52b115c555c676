package com.vivo.unionsdk.cmd;

/** Registers the game for the assistant. */
public class RegisterSecretaryCommand extends BaseCommand {
    public static final int KEY = 13;

    public RegisterSecretaryCommand() {
        super(KEY);
    }
}
