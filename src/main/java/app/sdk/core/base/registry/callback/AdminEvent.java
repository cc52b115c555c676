package app.sdk.core.base.registry.callback;

/** Told when a step the app waits on (e.g. attribution) is done. */
public interface AdminEvent {
    void onFinish();
}
