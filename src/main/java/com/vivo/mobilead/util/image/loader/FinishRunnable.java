package com.vivo.mobilead.util.image.loader;

/** Ends the running load of a URL. */
public class FinishRunnable implements Runnable {
    private final LoadRunnable load;

    public FinishRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        ImageLoader.getTasks().remove(load.url);
    }
}
