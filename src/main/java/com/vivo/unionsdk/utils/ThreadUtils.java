/*
 * Holds the SDK's threads: a handler on the main looper for UI work and an unbounded cached pool
 * whose threads are named unionsdk-1, unionsdk-2 and so on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's threads: the main thread's handler and one worker pool. */
public class ThreadUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();
    public static final ThreadFactory sThreadFactory = r -> new Thread(r, "unionsdk-" + COUNT.incrementAndGet());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, before this returns; from any other thread it
        // is queued, so callers must not count on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
