/*
 * Receives one log record; Logger hands every call to its listener before any message splitting.
 */
package app.log;

public interface LogListener {
    void onLog(int priority, String tag, String message, Throwable throwable);
}
