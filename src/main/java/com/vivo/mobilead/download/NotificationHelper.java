/*
 * Shows a single progress notification for downloads through a lazily created singleton.
 * setContext has to be called first, as initDownloader does, because showProgress does nothing
 * while the manager or context is missing. showProgress follows only the tag of the first download
 * it sees, creates the channel and builder once, caches the large icon per url and reposts
 * notification 11 with the new percentage; cancelNotification removes it and frees the tag.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.ResourceUtils;
import com.zm.kbhcr.vivo.R;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NotificationHelper {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile NotificationHelper instance;
    private String currentUrl;
    private Bitmap icon;
    /**
     * Tag of the download being followed; an empty value means any tag may take over.
     */
    private String lastTag = "";
    private Notification.Builder builder;
    private Context context;
    private NotificationChannel channel;
    private NotificationManager notificationManager;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null)
                    instance = new NotificationHelper();
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        // context must not be null here; the service is fetched by a decoded name.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 178));
        this.context = context;
    }

    public void showProgress(float progress, String url, String tag) {

        if (notificationManager == null || context == null) {
            return;
        }

        // Updates from any other tag are dropped while one tag is being shown.
        if (!TextUtils.isEmpty(lastTag) && !lastTag.equals(tag)) {
            return;
        }
        //通知只处理与当前tag一致的下载进度，直到通知被取消
        lastTag = tag;

        int sdk = Build.VERSION.SDK_INT;
        // Channels exist from Android 8.0 on, and this one is created only once per instance.
        if (sdk >= Build.VERSION_CODES.O && channel == null) {

            channel = new NotificationChannel(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 194), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(StringDecoder.decode(new byte[]{}, 176));
            //关闭指示灯、震动、声音
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);

        }

        if (builder == null) {
            if (sdk >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(this.context, StringDecoder2.decode(new byte[]{}, 194));
            } else {
                builder = new Notification.Builder(this.context);
            }
            builder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(0);
        }

        // The icon is reloaded from the image cache only when a new, non-empty url arrives.
        if (!TextUtils.isEmpty(url) && !url.equals(currentUrl)) {
            currentUrl = url;
            icon = ImageCache.getInstance().decodeBitmap(currentUrl);
        }

        // When no icon could be decoded, the cache is tried again and then a bundled bitmap; only
        // this path calls setLargeIcon.
        if (icon == null) {
            icon = ImageCache.getInstance().decodeBitmap(currentUrl);
            if (icon == null) {
                icon = ResourceUtils.getBitmap(context, StringDecoder2.decode(new byte[]{}, 217));
            }
            builder.setLargeIcon(icon);
        }

        if (builder != null && notificationManager != null) {
            // The percentage is truncated to an int for both the title and the bar, which is out
            // of 100, so 42.9 shows as 42.
            builder.setContentTitle(StringDecoder.decode(new byte[]{}, 173) + (int) progress + StringDecoder2.decode(new byte[]{}, 53));
            builder.setProgress(100, (int) progress, false);
            // The fixed id 11 replaces the previous notification instead of adding a new one.
            notificationManager.notify(11, builder.build());
        }

    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        // Clearing the tag lets the next download's progress be shown.
        lastTag = "";
    }
}
