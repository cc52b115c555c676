package ads.sdk.util;

import app.common.text.codec.decoder.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Shared executors for background work.
 *
 * <ul>
 *   <li>{@link #sharedPool}    — cached pool</li>
 *   <li>{@link #fixedPool}     — same instance as {@link #sharedPool}</li>
 *   <li>{@link #singlePool}    — single-thread executor</li>
 *   <li>{@link #serialPool}    — another single-thread executor</li>
 *   <li>{@link #scheduledPool} — single-thread scheduled executor for delayed and periodic tasks</li>
 * </ul>
 */
public class ThreadPools {

    /** Cached pool. Reuses idle threads and grows when needed. */
    public static final ExecutorService sharedPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[] {}, 194));
        }
    });

    /** Refers to the cached pool. */
    public static final ExecutorService fixedPool = sharedPool;

    /** Single-thread executor. */
    public static final ExecutorService singlePool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[] {}, 102));
        }
    });

    /** Second single-thread executor, separate from {@link #singlePool}. */
    public static final ExecutorService serialPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[] {}, 19));
        }
    });

    /** Single-threaded scheduled executor for delayed and periodic tasks. */
    public static final ScheduledExecutorService scheduledPool = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, StringDecoder.decode(new byte[] {}, 195));
        }
    });
}
