/*
 * Creates HandlerThreads whose OS priority comes from the shared PriorityThread.highPriority flag:
 * when the flag is set the thread starts at THREAD_PRIORITY_BACKGROUND, otherwise at
 * THREAD_PRIORITY_DEFAULT.
 */
package com.vivo.ic.dm.handler;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.mobilead.util.LogUtil;

import lib.core.common.util.AdLogger.StringDecoder;
import lib.core.common.util.AdLogger.StringDecoder2;

public class BackgroundHandlerThread extends HandlerThread {

    private static final String LOG_TAG = null;

    public BackgroundHandlerThread(String threadName) {
        super(threadName, shouldRaisePriority(threadName) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Reads the flag once, at construction, and logs it with the thread name, so a later change to
     * the flag leaves threads already built unchanged.
     */
    private static boolean shouldRaisePriority(String thread) {
        boolean shouldRaise = PriorityThread.highPriority;
        String msg = StringDecoder2.AdStringDecoder(new byte[]{}, 235) + shouldRaise + StringDecoder.decode(new byte[]{}, 203) + thread;
        LogUtil.d(StringDecoder2.AdStringDecoder(new byte[]{}, 242), msg);
        return shouldRaise;
    }

    public BackgroundHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
