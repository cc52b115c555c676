package app.callbacks;

/** The app's download component, which the ad layer starts with the app. */
public interface DownloadManager2 {
    void start();
}
