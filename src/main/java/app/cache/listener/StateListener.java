/*
 * Listener contract with two no-argument hooks, one for start and one for stop.
 */
package app.cache.listener;

public interface StateListener {
    void onStart();

    void onStop();
}
