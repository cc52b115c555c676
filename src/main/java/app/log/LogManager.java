/*
 * A logging hub in which each instance gets its own LogcatWriter from an instance initializer
 * before any constructor body runs. A static volatile instance is paired with a static
 * ReentrantLock, and the lock is created during class setup right after the setup call.
 */
package app.log;

import android.support.util.cbFg9Z;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public LogListener config;
    public LogcatWriter handler;

    {
        handler = new LogcatWriter();
    }

    /**
     * Volatile, so a write from one thread is visible to other threads that read the field without
     * holding the lock.
     */
    public static volatile LogManager instance;
    public static ReentrantLock lock;

    static {
        cbFg9Z.classes2Init0(489);
        lock = new ReentrantLock();
    }

    public static native LogManager OooOO();

    public native void Oo0ooo(boolean c);

    public native void ooOooo0(List<String> lines);

    public native void ooo0O(int level, String msg, String Class, Throwable th);
}
