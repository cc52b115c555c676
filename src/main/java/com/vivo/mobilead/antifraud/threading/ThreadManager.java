/*
 * Runs tasks on a fixed set of looper threads keyed by an integer type. The single instance,
 * created lazily by getInstance, starts one HandlerThread per entry in threadTypes and maps type 3
 * to the main looper. Two maps link each thread id to its type and each type to its Handler. The
 * post methods look up the Handler by type and enqueue the task, doing nothing for unknown types.
 * quitAll stops the background loopers, clears both maps and drops the instance, so the next
 * getInstance builds new threads.
 */
package com.vivo.mobilead.antifraud.threading;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import readFieldByName.strings.codec.text.AdLogger.StringDecoder2;

public class ThreadManager {

    /**
     * 唯一实例
     */
    private static ThreadManager instance;

    /**
     * 后台线程的类型（类型3使用主线程）
     */
    private static int[] threadTypes = {1, 2, 4, 6, 7};

    private static String emptyText = "";

    private static int threadTypeOne = 1;

    private static int threadTypeTwo = 2;

    private static int threadTypeThree = 3;

    private static int threadTypeFour = 4;

    private static int threadTypeSix = 6;

    private static int threadTypeSeven = 7;

    /**
     * 线程Id对应的类型
     */
    private Map<Long, Integer> typeByThreadId = new HashMap();
    /**
     * 类型对应的Handler
     */
    private SparseArray<Handler> handlersByType = new SparseArray<>();

    /**
     * 构造函数初始化线程
     */
    private ThreadManager() {
        // getLooper waits until the started thread has prepared its looper, so each Handler is
        // bound to a live looper.
        for (int type : threadTypes) {
            // The thread name is a decoded prefix followed by the type number, e.g. the prefix
            // plus "4".
            HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 236) + type);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            typeByThreadId.put(handlerThread.getLooper().getThread().getId(), type);
            handlersByType.put(type, handler);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // The main thread's id maps to 3, so getCurrentType returns 3 when called on the main
        // thread.
        typeByThreadId.put(handler.getLooper().getThread().getId(), threadTypeThree);
        handlersByType.put(threadTypeThree, handler);

    }


    // 获得当前类型
    public final int getCurrentType() {

        //根据当前线程id获取对应的类型
        return getTypeByThreadId(Thread.currentThread().getId());
    }

    private int getTypeByThreadId(long threadId) {
        Integer type = typeByThreadId.get(threadId);
        // Returns -1 for any thread that is neither one of these background threads nor the main
        // thread.
        return type != null ? type : -1;
    }

    // 根据类型获取handler
    public final Handler getHandler(int type) {
        // Returns null for a type with no entry, e.g. 5, which postTask then treats as a no-op.
        return handlersByType.get(type);
    }


    // 投递任务到对应类型的线程
    public final void post(Runnable runnable, int type) {
        // No delay, and earlier pending copies of the task are kept.
        postTask(runnable, type, false, 0L, false);
    }


    public final void postWithDelay(Runnable runnable, int type, long delay,
                                    boolean checkExist) {
        postTask(runnable, type, false, delay, checkExist);
    }

    public final void postTask(Runnable runnable, int type, boolean withFront,
                               long delay, boolean checkExist) {
        Handler handler = getHandler(type);
        // This also happens on a reference kept after quitAll, whose maps have been cleared.
        if (handler == null) {
            return;
        }
        // 移除之前相同的任务
        if (checkExist) {
            // removeCallbacks drops only pending posts of this same Runnable object, so repeated
            // calls keep at most one copy queued.
            handler.removeCallbacks(runnable);
        }
        // With withFront set, the delay is ignored. Only direct callers of postTask can set it.
        if (withFront) {
            // 插入到队列最前面
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static synchronized void quitAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.typeByThreadId.entrySet()) {
                // Skips the main-thread entry so that the main looper is never quit.
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    // quitSafely exists from API 18 on; older versions fall back to quit. The
                    // queue was just emptied, so both stop the looper without running further
                    // tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();

                    } else {
                        handler.getLooper().quit();
                    }

                }

            }

            instance.typeByThreadId.clear();
            instance.handlersByType.clear();
            instance = null;

        }

    }

    public static ThreadManager getInstance() {
        // The whole body holds the class lock, which is the same lock the static synchronized
        // quitAll uses, so creation and teardown never interleave.
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;

        }

    }

}
