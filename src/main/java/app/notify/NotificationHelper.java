/*
 * Shows and updates download notifications. showNotification hashes a string key (extra) into a
 * notification id, records key→id, builds either a default or a custom RemoteViews notification
 * and posts it. updateProgress and onDownloadComplete then rebuild the shared builder and repost
 * it under the id recorded for that key. A tap broadcasts to DownloadCompleteReceiver with the tap
 * type, id and key. Completed files are kept per key until cancelByKey removes them together with
 * the notification.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.download.DownloadCompleteReceiver;
import com.zm.kbhcr.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NotificationHelper {
    public int iconRes;//通知图标
    public NotificationManager notificationManager;
    public Notification notification;
    public Context context;
    public NotificationCompat.Builder builder;
    /**
     * Set by the first getInstance call and returned from then on.
     */
    public static NotificationHelper manager;
    /**
     * Maps each key (extra) to its notification id as a decimal string; written by
     * showNotification and read when progress or completion is posted.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Non-null while the last shown notification uses the custom layout; updateProgress and
     * onDownloadComplete pick their branch from it.
     */
    public RemoteViews remoteViews;
    /**
     * Completed file per key, stored by onDownloadComplete and read back by getDownloadedFile.
     */
    public HashMap<String, File> downloadedFiles;

    //单例模式,确保当前对象仅被初始化一次
    public static NotificationHelper getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored once the instance
        // exists.
        if (manager == null)
            manager = new NotificationHelper(context);
        return manager;
    }

    public NotificationHelper(Context context) {
        iconRes = R.drawable.ntp;
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 143));
        this.context = context;
        notificationIds = new HashMap<String, String>();
        downloadedFiles = new HashMap<String, File>();
    }

    /**
     * 取消通知
     */
    public void cancelById(int id) {
        // Removes the map entry keyed by the id's decimal string; showNotification keys its
        // entries by extra, so those stay unless the extra equals that string.
        if (notificationManager != null) {
            //取消掉已经发出的通知
            notificationManager.cancel(id);
            //清除掉该通知id
            notificationIds.remove(id + "");
        }
    }

    /**
     * 下载文件完成后,显示完成通知栏
     */
    public void onDownloadComplete(File file, String extra) {
        // Needs an earlier showNotification to have set builder; until then the call does nothing
        // and no file is recorded.
        if (notificationManager != null && builder != null) {
            // The custom builder holds this same RemoteViews object, so these edits appear in the
            // next build() below.
            if (remoteViews != null) {
                //如果当前通知设置有自定义样式
                //设置下载进度条不可见
                remoteViews.setViewVisibility(R.id.mja, View.GONE);
                //设置通知标题(自定义按钮样式)
                remoteViews.setTextViewText(R.id.ltv, StringDecoder.decode(new byte[]{}, 220));
                //设置通知主题(自定义按钮样式)
                remoteViews.setViewVisibility(R.id.zdz, View.VISIBLE);
                //设置进度条的进度
                remoteViews.setProgressBar(R.id.mja, 100, 100, false);
            } else {
                //设置通知主题(默认样式)
                builder.setContentText(StringDecoder2.decode(new byte[]{}, 129));
                //设置进度条的进度
                builder.setProgress(100, 100, false);
            }
            // Fallback id for a key that was never shown; a key seen by showNotification uses its
            // own recorded id instead.
            String id = StringDecoder2.decode(new byte[]{}, 153);
            if (notificationIds != null && !TextUtils.isEmpty(extra) && notificationIds.containsKey(extra)) {
                //当前下载的文件如果之前已经弹出过通知,则以之前的通知id为准
                id = notificationIds.get(extra);
            }
            // The file is recorded under extra afterwards even when nothing was posted, and a null
            // extra is a valid HashMap key.
            if (!TextUtils.isEmpty(id)) {
                //发出通知
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            //记录该key对应的下载文件
            downloadedFiles.put(extra, file);
        }
    }

    /**
     * 获取key对应的下载完成的文件
     */
    public File getDownloadedFile(String extra) {
        // Null when the key has no completed download recorded.
        return downloadedFiles.get(extra);
    }

    /**
     * 消除下载完成的文件和对应的通知id
     */
    public void cancelByKey(String extra) {
        if (notificationManager != null) {
            String id = notificationIds.get(extra);
            if (!TextUtils.isEmpty(id)) {
                //取消掉已经发出的通知
                notificationManager.cancel(Integer.parseInt(id));
                //清除掉该通知id
                notificationIds.remove(extra);
            }
            // The file entry is dropped even when the key has no notification id.
            downloadedFiles.remove(extra);
        }
    }

    /**
     * @param view 为2时使用自定义样式,为3时沿用上一次的Builder,其它使用默认样式
     */
    public void showNotification(String title, String content, String extra, int tapType, int view) {
        // An empty key returns before anything is recorded, since the id is derived from it.
        if (TextUtils.isEmpty(extra))
            return;
        // The same key always gives the same id, so showing it again replaces its notification;
        // different keys whose hashes collide share one id and replace each other.
        int id = idForKey(extra);
        notificationIds.put(extra, String.valueOf(id));
        // View 3 reuses the previous builder and remoteViews, so it needs an earlier call with
        // another view value; the default branch clears remoteViews so later updates take the
        // plain-text branches.
        switch (view) {
            case 2:
                // 自定义弹出通知UI样式
                builder = buildCustomNotification(context, id, title, content, extra, iconRes, tapType);
                break;
            case 3:
                break;
            default:
                remoteViews = null;
                builder = buildDefaultNotification(context, id, title, content, extra, iconRes, tapType);
                break;
        }
        // The old notification with this id is cancelled and the new one posted under the same id.
        notification = builder.build();
        //先取消同id的旧通知
        cancelById(id);
        //发出通知
        notificationManager.notify(id, notification);
    }


    /**
     * 获取状态栏无重复通知id(key值)
     */
    public final int idForKey(String extra) {
        // hashBytes keeps results below 2^28, so the mask changes nothing and the id is never
        // negative; key "ab" gives 1650.
        long hash = hashBytes(extra.getBytes());
        return (int) (0xFFFFFFFFL & hash);
    }

    /**
     * 计算字节数组的ELF哈希值,用于确定通知id
     */
    public long hashBytes(final byte[] bytes) {
        // ELF-style hash: shift in each byte, XOR any bits 28–31 back into bits 4–7, then clear
        // them. For "ab": 'a' (97) gives 97; 'b' gives 97<<4 + 98 = 1650 with no high bits. An
        // empty array gives 0.
        long hash = 0;
        for (byte b : bytes) {
            hash = (hash << 4) + (b & 0xFF);
            long harvest = ~0xFFFFFFFL & hash;
            if (harvest != 0) {
                hash ^= harvest >> 24;
            }
            hash &= ~harvest;
        }
        return hash;
    }

    /**
     * Each call also creates or updates the channel named after the id before building the
     * plain-style notification.
     */
    public final NotificationCompat.Builder buildDefaultNotification(Context context, int id, String title, String description, String extra, int iconRes, int tapType) {
        //PendingIntent的作用是用来设置点击通知之后的事件触发,通过intent意图来触发对应的事件
        Intent mIntent = new Intent(context, DownloadCompleteReceiver.class);
        //用于区分点击事件的action
        mIntent.setAction(StringDecoder2.decode(new byte[]{}, 60));
        //附带的数据
        mIntent.putExtra(StringDecoder2.decode(new byte[]{}, 189), tapType);
        //通知id
        mIntent.putExtra(StringDecoder.decode(new byte[]{}, 252), id);
        mIntent.putExtra(StringDecoder.decode(new byte[]{}, 181), extra);
        // The request code is the notification id, so each id has its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when that id is reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id is the notification id as text and the channel name is the title; the
        // builder below uses the same id string as its channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0(26)以上需要创建通知渠道
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(description);
            //关闭通道震动效果
            notificationChannel.enableVibration(false);
            //禁用提示音
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            //创建该自定义通知频道
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, String.valueOf(id))
                //通知标题
                .setContentTitle(title)
                //通知内容
                .setContentText(description)
                //通知图标
                .setSmallIcon(iconRes)
                //通知时间
                .setWhen(System.currentTimeMillis())
                //设置Notification的大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                //设置直接点击Notification后指向的Intent
                .setContentIntent(pendingIntent)
                //设置通知优先级
                .setPriority(Notification.PRIORITY_LOW)
                //Notification的默认设置
                .setDefaults(8)
                //设置Notification的公开程度
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//只在Android5.0以上生效
                //常驻通知
                .setOngoing(true)
                //只提醒一次
                .setOnlyAlertOnce(true)
                //点击后通知栏消失
                .setAutoCancel(true);
        return builder1;
    }

    /**
     * Progress is out of 100, and a value of 100 or more replaces the default text. The posted
     * content always comes from the shared builder, so it shows the notification built last.
     */
    public void updateProgress(int progress, String extra) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                //如果当前通知设置有自定义样式
                //设置下载进度条可见
                remoteViews.setViewVisibility(R.id.mja, View.VISIBLE);
                //设置通知主题不可见(自定义按钮样式)
                remoteViews.setViewVisibility(R.id.zdz, View.GONE);
                //设置进度条的进度
                remoteViews.setProgressBar(R.id.mja, 100, progress, false);
            } else {
                //设置通知主题(默认样式)
                builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 61));
                //设置进度条的进度
                builder.setProgress(100, progress, false);
                if (progress >= 100)
                    //设置通知主题(默认样式)
                    builder.setContentText(StringDecoder2.decode(new byte[]{}, 61));
            }
            // Unlike onDownloadComplete there is no fallback id, so nothing is posted for an
            // unrecorded key.
            String id = notificationIds.get(extra);
            if (!TextUtils.isEmpty(id)) {
                //发出通知
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    /**
     * Besides returning the builder, this stores the new layout in remoteViews, which switches
     * later updates to the custom branch.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String title, String description, String extra, int iconRes, int tapType) {


        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        //设置大图
        remoteViews.setImageViewResource(R.id.ls4, iconRes);
        //设置文本
        remoteViews.setTextViewText(R.id.ltv, title);
        remoteViews.setTextViewText(R.id.zdz, description);
        //PendingIntent的作用是用来设置点击通知之后的事件触发,通过intent意图来触发对应的事件
        Intent mIntent = new Intent(context, DownloadCompleteReceiver.class);
        //用于区分点击事件的action
        mIntent.setAction(StringDecoder2.decode(new byte[]{}, 117));
        //附带的数据
        mIntent.putExtra(StringDecoder2.decode(new byte[]{}, 242), tapType);
        //通知id
        mIntent.putExtra(StringDecoder2.decode(new byte[]{}, 228), id);
        mIntent.putExtra(StringDecoder.decode(new byte[]{}, 110), extra);
        // Same request-code scheme as the default builder: one PendingIntent per id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0(26)以上需要创建通知渠道
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(description);
            //关闭通道震动效果
            notificationChannel.enableVibration(false);
            //禁用提示音
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            //创建该自定义通知频道
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The layout is set both as custom content view and as legacy content; unlike the default
        // builder there is no setDefaults or setOnlyAlertOnce.
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, String.valueOf(id))
                //通知标题
                .setContentTitle(title)
                //通知内容
                .setContentText(description)
                //通知图标
                .setSmallIcon(iconRes)
                //通知时间
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))

                //设置Notification的大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                //设置直接点击Notification后指向的intent内容
                .setContentIntent(pendingIntent)
                //设置通知优先级
                .setPriority(Notification.PRIORITY_LOW)
                //设置自定义RemoteViews视图
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                //设置Notification的公开程度
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                //常驻通知
                .setOngoing(true)
                //点击后通知栏消失
                .setAutoCancel(true);
        return builder1;
    }
}
