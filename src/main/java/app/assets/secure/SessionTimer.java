package app.assets.secure;

import android.os.SystemClock;

/** Time since the app's session began (the start obtains it first). */
public class SessionTimer {
    private static final SessionTimer instance = new SessionTimer();
    private final long startMillis = SystemClock.elapsedRealtime();

    public static SessionTimer obtain() {
        return instance;
    }

    public long elapsedMillis() {
        return SystemClock.elapsedRealtime() - startMillis;
    }

    public long elapsedSeconds() {
        return elapsedMillis() / 1000L;
    }
}
