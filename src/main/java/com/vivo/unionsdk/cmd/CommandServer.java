package com.vivo.unionsdk.cmd;

import android.content.Context;

/** The service side's view of the client packages; the game is the only client it knows here. */
public class CommandServer {
    private static final CommandServer INSTANCE = new CommandServer();

    public static CommandServer getInstance(Context context) {
        return INSTANCE;
    }

    /** The app type of another package: unknown (-1). */
    public int getAppType(String packageName) {
        return -1;
    }
}
