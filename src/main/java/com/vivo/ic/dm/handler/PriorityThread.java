/*
 * Thread subclass whose constructors mirror Thread's. When the static highPriority flag is set as
 * it starts running, it lowers its own OS priority to THREAD_PRIORITY_BACKGROUND before running
 * its task. HandlerManager's pool creates its workers as PriorityThreads, and
 * BackgroundHandlerThread reads the same flag.
 */
package com.vivo.ic.dm.handler;

import android.os.Process;

import com.vivo.mobilead.util.LogUtil;

import lib.core.common.util.AdLogger.StringDecoder;
import lib.core.common.util.AdLogger.StringDecoder2;

public class PriorityThread extends Thread {

    /**
     * Read when each thread is built or starts running, so changing it affects only threads
     * started afterwards.
     */
    public static boolean highPriority = false;

    private static final String TAG = StringDecoder.decode(new byte[]{}, 216);

    @Override
    public void run() {
        if (highPriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                LogUtil.info(StringDecoder2.AdStringDecoder(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 211) + e.getMessage());
            }
        }
        super.run();
    }

    public PriorityThread() {

    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }
}
