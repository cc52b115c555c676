package app.messaging.registry;

import android.content.Context;

import java.util.HashMap;

import app.callbacks.AdSwitch;
import app.callbacks.AdTracker;
import app.callbacks.DelayScheduler;
import app.callbacks.DownloadManager2;
import app.callbacks.Scheduler;
import app.callbacks.ui.RegisterListener;

/** The app's optional services, as its parts reach them; each stays null until a component provides it. */
public final class ServiceRegistry {
    public static DelayScheduler router;
    public static Navigator navigator;
    public static AdTracker tracker;
    public static EventLogger logger;
    public static Scheduler scheduler;
    public static AdSwitch imageLoader;
    public static DownloadManager2 downloadManager;

    /** The install-tracking service. */
    public interface Navigator {
        void initialize(Context context, String token);

        void register(int pollInterval, RegisterListener listener);

        void report(boolean installOpen, String extraInfo);
    }

    /** The event logging service. */
    public interface EventLogger {
        void logEvent(Context context, String eventName, HashMap<String, String> params);
    }

    private ServiceRegistry() {
    }
}
