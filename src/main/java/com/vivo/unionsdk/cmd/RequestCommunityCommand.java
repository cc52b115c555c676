package com.vivo.unionsdk.cmd;

/** Asks for the community account. */
public class RequestCommunityCommand extends BaseCommand {
    public static final int KEY = 18;

    public RequestCommunityCommand() {
        super(KEY);
    }
}
