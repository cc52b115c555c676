/*
 * Handler that ends its looper thread after ten seconds with nothing to do. sendMessageAtTime
 * records in deadline the latest time any ordinary message is due, and it cancels a pending quit.
 * After each dispatch, scheduleQuit arms a fresh quit message once that time has passed. When the
 * quit message is handled, it rechecks the deadline under the HandlerManager lock and then removes
 * itself from the manager, which quits the looper.
 */
package com.vivo.ic.dm.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.mobilead.util.LogUtil;

import lib.core.common.util.AdLogger.StringDecoder;
import lib.core.common.util.AdLogger.StringDecoder2;

public class IdleQuitHandler extends Handler {

    private static final boolean ENABLED = true;
    private static final String LOG_TAG = null;
    private static final int IDLE_TIMEOUT_MS = 10 * 1000;

    private static final int QUIT_WHAT = -27;

    private final String threadName;
    private boolean quitting = false;
    private long deadline = -1;

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        threadName = name;

        log(StringDecoder2.AdStringDecoder(new byte[]{}, 253));
    }

    // Schedules the thread to quit once no later message is pending
    private void scheduleQuit() {
        if (quitting) return;
        // Example: if the last message is due at 1000 and is dispatched at 1005, dead is 5, so a
        // quit is queued for 11005; if another message is still due at 5000, dead is negative and
        // no quit is armed until that one runs.
        long dead = SystemClock.uptimeMillis() - deadline;

        log(StringDecoder2.AdStringDecoder(new byte[]{}, 147) + dead + StringDecoder.decode(new byte[]{}, 239));
        if (dead >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder2.AdStringDecoder(new byte[]{}, 34) + msg.what);
        super.dispatchMessage(msg);
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder2.AdStringDecoder(new byte[]{}, 110) + msg.what);
        if (msg.what == QUIT_WHAT) {
            // the manager posts under its lock: a message sent once the quit was due keeps the thread
            synchronized (HandlerManager.getInstance()) {
                if (SystemClock.uptimeMillis() - deadline < IDLE_TIMEOUT_MS) return;
                HandlerManager.getInstance().removeHandler(threadName);
                removeMessages(QUIT_WHAT);
                // Set so that the scheduleQuit following this dispatch does not arm another quit.
                quitting = true;
            }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder2.AdStringDecoder(new byte[]{}, 228) + msg.what);

        if (msg.what != QUIT_WHAT && deadline < uptimeMillis) {
            deadline = uptimeMillis;
            removeMessages(QUIT_WHAT);
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        msg = threadName + StringDecoder2.AdStringDecoder(new byte[]{}, 160) + msg;
        if (ENABLED) LogUtil.d(StringDecoder2.AdStringDecoder(new byte[]{}, 46), msg);
    }
}
