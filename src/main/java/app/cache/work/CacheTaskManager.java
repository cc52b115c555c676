package app.cache.work;

import android.content.Context;

import app.notify.NotificationHelper;

/** The app's downloads by key (their url): a finished one is dropped with its notification once it is opened. */
public class CacheTaskManager {
    private static CacheTaskManager instance;
    private final Context context;

    private CacheTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheTaskManager(context);
        }
        return instance;
    }

    public void removeByKey(String key) {
        NotificationHelper.getInstance(context).cancelByKey(key);
    }
}
