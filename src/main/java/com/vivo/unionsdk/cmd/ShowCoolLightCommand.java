/*
 * A key 4 command whose light level travels as a string under level.
 */
package com.vivo.unionsdk.cmd;

/** Lights the device's game light. */
public class ShowCoolLightCommand extends BaseCommand {
    public static final int KEY = 4;

    public ShowCoolLightCommand() {
        super(KEY);
    }

    public void setLevel(int level) {
        put("level", level);
    }
}
