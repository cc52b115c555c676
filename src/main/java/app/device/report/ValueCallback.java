package app.device.report;

/** Told each event that the analytics dispatcher forwards under the name it was registered for. */
public interface ValueCallback {
    void onCallBack(String platform, String event);
}
