package com.vivo.unionsdk.cmd;

/** Asks the service to log the account out. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int KEY = 20;

    public ClientRequestLogoutCommand() {
        super(KEY);
    }

    public void setCommandParams(int reason) {
        put("reason", reason);
    }
}
