/*
 * A key 6 command carrying the delay as a string and the caller's origin; the origin is left out
 * if it is null.
 */
package com.vivo.unionsdk.cmd;

/** Hides the service's floating assistant. */
public class HideAssitViewCommand extends BaseCommand {
    public static final int KEY = 6;

    public HideAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(long delayTime, String from) {
        put("delay", delayTime);
        put("from", from);
    }
}
