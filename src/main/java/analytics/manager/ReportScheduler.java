/*
 * Runs EventUploader's uploadAll on one background thread, with a fixed delay between runs, from
 * startReporting until stopReporting. The interval is read once when reporting starts, so a
 * changed interval only applies after a stop and a new start.
 */
package analytics.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.config2.ConfigManager;
import app.device.db.EventUploader;

/** Uploads the queued analytics events at the configured interval while reporting runs. */
public class ReportScheduler {
    private static final ReportScheduler instance = new ReportScheduler();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;

    public static ReportScheduler getInstance() {
        return instance;
    }

    public synchronized void startReporting() {
        // Starting again while a task runs does nothing, so there is never more than one task.
        if (task != null) {
            return;
        }
        long seconds = ConfigManager.getInstance().getIntervalSeconds();
        task = timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                EventUploader.getInstance().uploadAll();
            }
        }, seconds, seconds, TimeUnit.SECONDS);
    }

    public synchronized void stopReporting() {
        if (task != null) {
            // false lets an upload already in progress finish.
            task.cancel(false);
            task = null;
        }
    }
}
