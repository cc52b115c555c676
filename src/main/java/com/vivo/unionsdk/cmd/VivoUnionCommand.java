package com.vivo.unionsdk.cmd;

/** A general command of the game to the service. */
public class VivoUnionCommand extends BaseCommand {
    public static final int KEY = 12;

    public VivoUnionCommand() {
        super(KEY);
    }

    public void setCommandParams(String requestId, String cmdType) {
        put("requestId", requestId);
        put("cmdType", cmdType);
    }
}
