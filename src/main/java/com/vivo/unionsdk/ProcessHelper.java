/*
 * Keeps a running flag that start, stop and restart switch, and logs moves to the foreground or
 * background tagged with the app type given at construction.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Follows whether the game is in front, for the service's assistant (app types 0 and 1). */
public class ProcessHelper {
    private final int appType;
    private boolean running;

    public ProcessHelper(Context context, int appType) {
        this.appType = appType;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Ends with the flag true whatever it was before, because stop runs first and start second.
     */
    public void restart() {
        stop();
        start();
    }

    public boolean isRunning() {
        return running;
    }

    public void onForeground() {
        LOG.d("ProcessHelper", "foreground, type " + appType);
    }

    public void onBackground() {
        LOG.d("ProcessHelper", "background, type " + appType);
    }
}
