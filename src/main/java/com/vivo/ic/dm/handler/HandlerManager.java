/*
 * Process-wide singleton that gives each string tag its own looper thread and also offers a shared
 * thread pool. The posting methods look up or lazily create the tag's IdleQuitHandler on a new
 * BackgroundHandlerThread, keep it in the map and enqueue the runnable there. The handler later
 * quits its own thread after it stays idle and calls removeHandler to drop the map entry. Lookup
 * and posting run under the instance lock, which IdleQuitHandler also takes before it quits, so a
 * post and a quit check cannot interleave.
 */
package com.vivo.ic.dm.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lib.core.common.util.AdLogger.StringDecoder;
import lib.core.common.util.AdLogger.StringDecoder2;

public class HandlerManager {
    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    private static final int CORE_POOL_SIZE = 4;

    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    private static final int KEEP_ALIVE_SECONDS = 10;

    private static HandlerManager instance;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, StringDecoder.decode(new byte[]{}, 206) + counter.getAndIncrement());
        }
    };

    private static final String TAG = StringDecoder.decode(new byte[]{}, 3);

    /**
     * Maps each tag to its live handler; an entry exists from the first post under that tag until
     * the idle quit or removeHandler.
     */
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers;

    private final ExecutorService executor;

    private HandlerManager() {
        handlers = new ConcurrentHashMap<>();
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();

        // A SynchronousQueue buffers nothing, so each task goes to an idle thread or a new one,
        // and under load the pool grows without limit instead of queuing. allowCoreThreadTimeOut
        // lets even the four core threads die after 10 idle seconds.
        ThreadPoolExecutor temp = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                queue, THREAD_FACTORY);
        temp.allowCoreThreadTimeOut(true);

        executor = temp;
    }

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String tag) {
        Handler handler = handlers.get(tag);
        // The thread is started before getLooper is called because getLooper waits for a started
        // thread to prepare its looper.
        if (handler == null) {
            String msg = StringDecoder2.AdStringDecoder(new byte[]{}, 192) + tag;
            LogUtil.d(StringDecoder.decode(new byte[]{}, 246), msg);
            HandlerThread handlerThread = new BackgroundHandlerThread(tag);
            handlerThread.start();
            IdleQuitHandler idleQuitHandler = new IdleQuitHandler(tag, handlerThread.getLooper());
            handlers.put(tag, idleQuitHandler);
            handler = idleQuitHandler;
        }
        return handler;
    }

    public synchronized void removeHandler(String tag) {
        String msg = StringDecoder.decode(new byte[]{}, 143) + tag;
        LogUtil.d(StringDecoder2.AdStringDecoder(new byte[]{}, 156), msg);

        // Quitting the looper drops any messages still queued for this tag; a later post under the
        // same tag builds a fresh thread and handler.
        Handler handler = handlers.remove(tag);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post2(Runnable runnable, String tag) {
        Handler handler = getHandler(tag);
        handler.post(runnable);
    }

    public synchronized void postDelayed2(Runnable runnable, String tag, long delay) {
        Handler handler = getHandler(tag);
        handler.postDelayed(runnable, delay);
    }

    /**
     * removeMessages first cancels any still-pending message with the same what on this tag, so at
     * most one such runnable waits at a time; one that is already running is not affected.
     */
    public synchronized void postReplacing(Runnable runnable, String tag, int what) {
        Handler handler = getHandler(tag);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    public synchronized void postReplacingDelayed(Runnable runnable, String tag, int what, long delay) {
        Handler handler = getHandler(tag);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
