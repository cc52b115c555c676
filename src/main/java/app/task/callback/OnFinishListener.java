package app.task.callback;

/**
 * Single-method callback: onFinish takes no arguments and returns nothing, so a lambda can
 * implement it.
 */
public interface OnFinishListener {
    void onFinish();
}
