/*
 * Runs Runnables on the main looper's thread, inline when the caller is already on it and
 * otherwise posted through one lazily created Handler.
 */
package ads.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static final Looper mainLooper = Looper.getMainLooper();
    public static Handler mainHandler;

    public static final boolean runOrPostAtFront(final Runnable r) {
        if (Thread.currentThread() == mainLooper.getThread()) {
            r.run();
            return true;
        } else {
            // Off the main thread the task jumps ahead of everything already queued.
            return getMainHandler().postAtFrontOfQueue(r);
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(mainLooper);
        }
        return mainHandler;
    }

    public static boolean runOrPost(Runnable r) {
        // A null task is rejected with false before it can reach run or post.
        if (r == null) {
            return false;
        } else if (Thread.currentThread() == mainLooper.getThread()) {
            r.run();
            return true;
        } else {
            // Returns the Handler's post result, which is false if the looper is quitting.
            return postToMainThread(r);
        }
    }

    public static final boolean postToMainThread(Runnable r) {
        return getMainHandler().post(r);
    }

    public static final boolean postToMainThreadDelayed(final Runnable r, final long delay) {
        return getMainHandler().postDelayed(r, delay);
    }
}
