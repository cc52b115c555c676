/*
 * Process-wide logging entry point: getInstance creates one Logger, which owns a LogcatWriter. log
 * passes each record unchanged to an optional listener, then writes non-empty messages to logcat
 * in chunks of about 3000 characters.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    public static volatile Logger sInstance;

    public LogListener mListener;

    public LogcatWriter mWriter;

    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops two racing threads from both creating one.
     */
    public static Logger getInstance() {
        if (sInstance == null) {
            lock.lock();
            if (sInstance == null) {
                sInstance = new Logger();
            }
            lock.unlock();
        }
        return sInstance;
    }

    public Logger() {
        mWriter = new LogcatWriter();
    }

    public void addFilterTags(List<String> tags) {
        LogcatWriter.addFilterTags(tags);
    }

    public void setDebugEnabled(boolean enabled) {
        if (mWriter != null) {
            mWriter.setDebugEnabled(enabled);
        }
    }

    /**
     * The listener receives the full message even when it is empty; only the logcat path returns
     * early.
     */
    public void log(int logLevel, String tag, String message, Throwable error) {
        if (mListener != null) {
            mListener.onLog(logLevel, tag, message, error);
        }
        if (mWriter != null) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            int limit = 3000;

            // Number of whole 3000-character blocks; below 1 the message is written in a single
            // call.
            int i = message.length() / limit;

            if (i < 1) {
                mWriter.onLog(logLevel, tag, message, error);
                return;
            }

            // 长消息分段输出,最后一段包含剩余的全部内容
            for (int j = 0; j < i; j++) {
                // The last pass takes everything from j*limit to the end: 7500 characters give
                // i=2, written as 0–3000 and then 3000–7500, a 4500-character chunk.
                if (j == i - 1) {
                    mWriter.onLog(logLevel, tag, message.substring(j * limit), error);
                } else {
                    mWriter.onLog(logLevel, tag, message.substring(j * limit, limit * (j + 1)), error);
                }
            }
        }
    }



}
