package app.task.callback.detail;

/**
 * Callback with two signals: an int code with a message, and a separate completion call.
 */
public interface TaskCallback {

    void onMessage(int code, String msg);

    void onComplete();

}
