package com.vivo.mobilead.util.image.loader;

/** Joins a listener to the load of the same URL that is already running. */
public class CallbackRunnable implements Runnable {
    private final LoadRunnable load;

    public CallbackRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        LoadTask task = ImageLoader.getTasks().get(load.url);
        if (task != null) {
            task.addListener(load.listener);
        } else {
            ImageLoader.getInstance().load(load.url, load.listener);
        }
    }
}
