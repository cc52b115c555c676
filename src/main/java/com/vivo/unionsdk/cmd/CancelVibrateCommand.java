/*
 * Sends key 1 with no parameters, so its JSON argument is an empty object.
 */
package com.vivo.unionsdk.cmd;

/** Stops the game vibration. */
public class CancelVibrateCommand extends BaseCommand {
    public static final int KEY = 1;

    public CancelVibrateCommand() {
        super(KEY);
    }
}
