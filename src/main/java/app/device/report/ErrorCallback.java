package app.device.report;

/** Told the outcome of the analytics dispatcher's start: an empty text when it went well. */
public interface ErrorCallback {
    void onError(String error);
}
