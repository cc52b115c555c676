package app.hook;

import java.util.concurrent.ScheduledFuture;

import app.assets.secure.UiHandler;

/** Run over and over until asked to stop; then it stops its schedule and calls its finish callback on the main thread. */
public class PollingTask implements Runnable {
    public interface CompletionListener {
        void onComplete();
    }

    private volatile boolean stopRequested;
    private volatile ScheduledFuture<?> future;
    private volatile CompletionListener finishCallback;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setFinishCallback(CompletionListener finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public void run() {
        if (!stopRequested || future == null) {
            return;
        }
        future.cancel(false);
        final CompletionListener listener = finishCallback;
        if (listener != null) {
            UiHandler.post(listener::onComplete);
        }
    }
}
