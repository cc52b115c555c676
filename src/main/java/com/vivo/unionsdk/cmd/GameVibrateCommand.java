/*
 * A key 2 command whose effect id travels as a string under effectId.
 */
package com.vivo.unionsdk.cmd;

/** Plays a game vibration effect. */
public class GameVibrateCommand extends BaseCommand {
    public static final int KEY = 2;

    public GameVibrateCommand() {
        super(KEY);
    }

    public void setEffectID(int effectId) {
        put("effectId", effectId);
    }
}
