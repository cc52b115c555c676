/*
 * Keeps each delayed report under its key, both in a map and as a timer on the main thread.
 * Whichever runs the wrapper first, the timer or flush, removes the key and sends the report, so a
 * report goes out at most once. cancel removes the key, so the timer then does nothing.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reports held back for a while after an ad shows; a click sends them at once, a close drops them. */
public class DelayedReportManager {
    private static final DelayedReportManager INSTANCE = new DelayedReportManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new ConcurrentHashMap<>();

    public static DelayedReportManager getInstance() {
        return INSTANCE;
    }

    public void schedule(final long key, final Runnable report, long delay, AdModel adModel) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pending.remove(key) != null) {
                    report.run();
                }
            }
        };
        pending.put(key, task);
        handler.postDelayed(task, delay);
    }

    public void flush(long key) {
        Runnable task = pending.get(key);
        if (task != null) {
            // The timer is removed before the task runs so it cannot fire again, and the run
            // itself clears the key.
            handler.removeCallbacks(task);
            task.run();
        }
    }

    public void cancel(long key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
