/*
 * Keeps one AppDownloadTask per download URL in a process-wide concurrent map, so download status
 * reports can find an app's task. getTask creates a task or refreshes an existing one; findTask
 * and removeTask look up and drop tasks by URL.
 */
package com.vivo.mobilead.download;

import com.vivo.ad.model.AdModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The download task of each advertised app, by its download URL. */
public class DownloadRegistry {
    private static final DownloadRegistry INSTANCE = new DownloadRegistry();
    private final Map<String, AppDownloadTask> tasks = new ConcurrentHashMap<>();

    public static DownloadRegistry getInstance() {
        return INSTANCE;
    }

    /** The app's task, made when there is none yet. */
    public AppDownloadTask getTask(AdModel adModel) {
        // Every ad without app info maps to the same key and so shares one task.
        String url = adModel.getAppInfo() == null ? "" : adModel.getAppInfo().getDownloadUrl();
        AppDownloadTask task = tasks.get(url);
        if (task == null) {
            task = new AppDownloadTask(adModel);
            tasks.put(url, task);
        } else {
            // An existing task takes the newest ad model, so repeated ads for one app share a
            // single download.
            task.updateAdModel(adModel);
        }
        return task;
    }

    public AppDownloadTask findTask(String url) {
        // A null URL is answered with null, because a ConcurrentHashMap rejects null keys.
        return url == null ? null : tasks.get(url);
    }

    public void removeTask(String url) {
        if (url != null) {
            tasks.remove(url);
        }
    }
}
