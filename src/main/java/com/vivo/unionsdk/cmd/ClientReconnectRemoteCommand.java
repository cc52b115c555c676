package com.vivo.unionsdk.cmd;

/** Tells the service that the game is connected again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int KEY = 10;

    public ClientReconnectRemoteCommand() {
        super(KEY);
    }
}
