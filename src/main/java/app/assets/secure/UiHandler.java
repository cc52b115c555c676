package app.assets.secure;

import android.os.Looper;

/** Runs the game's calls on the main thread. */
public class UiHandler {

    public static void post(Runnable runnable) {
        HandlerUtils.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post(runnable);
        }
    }
}
