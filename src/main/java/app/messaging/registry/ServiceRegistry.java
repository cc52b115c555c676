package app.messaging.registry;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

    /** The implementations of a service type that the generated registries list, in id order. */
    public static <T> List<T> find(Class<T> type, ComponentCache... registries) {
        List<T> found = new ArrayList<>();
        for (ComponentCache registry : registries) {
            SparseArray<Object> services = registry.getComponentMap().get(type);
            for (int i = 0; services != null && i < services.size(); i++) {
                found.add(type.cast(services.valueAt(i)));
            }
        }
        return found;
    }
}
