/*
 * Callback contract that reports an outcome as a success flag plus a text message.
 */
package app.cache.callback;

public interface StatusCallback {
    void onStatus(boolean success, String message);
}
