package app.callbacks;

/** Keeps the month's paid total for the spending caps across the app's parts (in fen). */
public interface DelayScheduler {
    int getDelay();

    void setDelay(int amount);
}
