package app.device.counter;

/** The time (ms) the current analytics session was recorded at. */
public class Counter {
    private static final Counter instance = new Counter();
    public volatile long value;

    public static Counter getInstance() {
        return instance;
    }
}
