package ads.sdk.util;

import android.os.SystemClock;

/**
 * Keeps AVIF decoding in check: a failed or empty decode pauses it for a while,
 * and after MAX_FAILURES failures in a row it stays off.
 */
public class DelayScheduler {
    static final int MAX_FAILURES = 3;
    static final long PAUSE_MILLIS = 60000L;
    private static final DelayScheduler instance = new DelayScheduler();
    private volatile int failures;
    private volatile long pausedUntil;

    public static DelayScheduler getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return failures < MAX_FAILURES;
    }

    public boolean isPaused() {
        return SystemClock.elapsedRealtime() < pausedUntil;
    }

    public void onFailure() {
        failures++;
        onEmpty();
    }

    public void onEmpty() {
        pausedUntil = SystemClock.elapsedRealtime() + PAUSE_MILLIS;
    }

    public void onSuccess() {
        failures = 0;
        pausedUntil = 0;
    }

    /** A plain (non-AVIF) image was decoded: the AVIF state stays as it is. */
    public void onDecoded() {
    }
}
