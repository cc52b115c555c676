/*
 * Handles a broadcast about a finished download. It reads a file URL and a notification id from
 * the intent and looks up the matching local file. For one specific action it may open that file,
 * then dismisses the notification and drops the cache entry keyed by the same URL.
 */
package com.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.assets.secure.FileOpener;
import app.assets.secure.HandlerUtils;
import app.cache.work.CacheTaskManager;
import app.notify.NotificationHelper;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The work runs in a Runnable handed to HandlerUtils.post3, not inline in onReceive, so
        // the intent and context are captured as finals.
        HandlerUtils.post3(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String fileUrl = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 97));
                // A missing extra yields -1, and that value still reaches cancelById below.
                int notifyId = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 158), -1);
                File file = NotificationHelper.getInstance(context).getDownloadedFile(fileUrl);
                // When no downloaded file matches the URL, nothing else runs, not even the
                // notification cleanup.
                if (null != file) {
                    if (action.equals(StringDecoder.decode(new byte[]{}, 34))) {
                        int buttonIndex = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 190), 0);
                        // Only button index 1 opens the file; the default 0 or any other index
                        // just dismisses.
                        if (buttonIndex == 1) {
                            FileOpener.openFile(context, file);
                        }
                        NotificationHelper.getInstance(context).cancelById(notifyId);
                        CacheTaskManager.getInstance(context).removeByKey(fileUrl);
                    }
                }
            }
        });
    }
}
