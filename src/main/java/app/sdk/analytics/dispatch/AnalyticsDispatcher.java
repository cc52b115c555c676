/*
 * A single process-wide dispatcher keeps ready listeners and one callback per analytics platform
 * name. runSafely marks it started and signals each listener with an empty message. A listener
 * added afterwards is signalled at once, so listeners get the signal whether they are added before
 * or after the start. forwardConfig hands each event name to every registered callback, together
 * with that callback's platform name.
 */
package app.sdk.analytics.dispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.report.ErrorCallback;
import app.device.report.ValueCallback;

/** Hands the app's key events on to the analytics platforms that registered for them. */
public class AnalyticsDispatcher {
    private static final AnalyticsDispatcher instance = new AnalyticsDispatcher();

    /**
     * A copy-on-write list lets runSafely iterate while other threads add listeners.
     */
    private final CopyOnWriteArrayList<ErrorCallback> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ValueCallback> platforms = new ConcurrentHashMap<>();
    /**
     * Volatile, so addListener on another thread sees a start that has already happened.
     */
    private volatile boolean started;

    public static AnalyticsDispatcher getInstance() {
        return instance;
    }

    /** Starts the dispatcher and tells the listeners that it is ready (an empty error). */
    public void runSafely() {
        started = true;
        for (ErrorCallback listener : listeners) {
            listener.onError("");
        }
    }

    public void addListener(ErrorCallback listener) {
        listeners.add(listener);
        if (started) {
            listener.onError("");
        }
    }

    public void handleCommand(String platform, ValueCallback callback) {
        // A second registration under the same platform name replaces the first.
        platforms.put(platform, callback);
    }

    public void forwardConfig(String eventName, HashMap<String, String> params) {
        for (Map.Entry<String, ValueCallback> entry : platforms.entrySet()) {
            entry.getValue().onCallBack(entry.getKey(), eventName);
        }
    }
}
