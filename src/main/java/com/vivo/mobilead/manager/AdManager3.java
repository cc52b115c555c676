package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.download.DownloadFileUtils;

/** The ad SDK's state: the app it serves and the media id it was started with. */
public class AdManager3 {
    private static final AdManager3 INSTANCE = new AdManager3();
    public static final String SDK_VERSION = "1.0";
    private volatile Context context;
    private volatile String mediaId;

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK: its image cache and the app downloader. */
    public void init(Context context, String mediaId) {
        this.context = context.getApplicationContext();
        this.mediaId = mediaId;
        ImageCache.getInstance().initCaches(this.context);
        DownloadFileUtils.initDownloader(this.context);
    }

    public Context getContext() {
        return context;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
