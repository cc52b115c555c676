/*
 * Static helpers that run work on one shared background looper thread, which is started when the
 * class is first loaded. Callers post plain, delayed or replacing runnables to its handler, or
 * cancel pending ones.
 */
package com.vivo.ic.dm.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import lib.core.common.util.AdLogger.StringDecoder2;

public class ThreadHelper {

    private static HandlerThread workerThread;

    private static Handler workerHandler;

    static {
        workerThread = new BackgroundHandlerThread(StringDecoder2.AdStringDecoder(new byte[]{}, 209));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void postWithWhat(int what, Runnable runnable) {
        workerHandler.removeMessages(what);
        Message message = Message.obtain(workerHandler, runnable);
        message.what = what;
        message.sendToTarget();
    }


    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
        // The Java priority is set on the shared thread on every call, so it applies to all work
        // on that thread, not just this runnable.
        workerThread.setPriority(priority);
        // With no delay, a call made from the worker thread itself runs the runnable inline
        // instead of queuing it behind other messages; cancel cannot stop such a call.
        if (delay <= 0 && workerThread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            workerHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancel(Runnable runnable) {
        workerHandler.removeCallbacks(runnable);
    }

    public static interface Callback {
        public void onResult(Object result);
    }
}
