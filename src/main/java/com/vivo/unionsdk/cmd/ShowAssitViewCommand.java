/*
 * A key 5 command carrying the screen width, height and full-screen flag as strings, such as
 * "1080", "2400" and "true", plus the caller's origin.
 */
package com.vivo.unionsdk.cmd;

/** Shows the service's floating assistant over the game. */
public class ShowAssitViewCommand extends BaseCommand {
    public static final int KEY = 5;

    public ShowAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(int screenWidth, int screenHeight, boolean fullScreen, String from) {
        put("width", screenWidth);
        put("height", screenHeight);
        put("fullScreen", fullScreen);
        put("from", from);
    }
}
