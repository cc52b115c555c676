/*
 * Reads the channel recorded in the app's own installed APK on a worker thread and passes it to a
 * ChannelInfoCallback. readChannel wraps the context, its package name and the callback in a
 * ChannelReadTask and hands it to ThreadUtils. The task's doTask finds the APK through the
 * PackageManager and picks a reader by the mode the APK reports. It reports the channel, or an
 * empty string when the read is rejected or fails.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import com.vivo.unionsdk.utils.SdkStringDecoder;
import com.vivo.unionsdk.utils.SdkStringDecoder2;

public class ChannelReader {

    /**
     * Returns at once; the callback is invoked later from the task's doTask, not from this call.
     */
    public static void readChannel(final Context context, final ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nobody to report to, so the APK is never opened.
            if (callback == null) {
                return;
            }
            // The empty string is the failure value handed to the callback when no accepted
            // channel is read.
            String result = "";
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                File apkFile = new File(appInfo.sourceDir);
                // Mode 1 and mode 2 replace the generic read below with the V1 or V2 reader; any
                // other mode keeps the generic ChannelReaderUtil result.
                int version = ChannelReaderUtil.getMode(apkFile, packageName);
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(apkFile, packageName);
                if (version == 1) {
                    channelInfo = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (version == 2) {
                    channelInfo = V2ChannelReader.readChannl(apkFile, packageName);
                }
                // An unconfirmed channel is still reported while SdkConfig is disabled; only when
                // it is enabled does a read that is not right fall back to the empty result.
                if (channelInfo.isRight() || !SdkConfig.getInstance().isEnabled()) {
                    result = channelInfo.getChannel();
                    LOG.i(SdkStringDecoder.decode(new byte[]{}, 152), SdkStringDecoder.decode(new byte[]{}, 151) + result);
                    callback.onReadResult(result);
                } else {
                    // Logs the reader's captured exception if there is one, otherwise a plain
                    // message; either way the callback receives "".
                    if (channelInfo.mException != null) {
                        LOG.i(SdkStringDecoder2.decode(new byte[]{}, 88), SdkStringDecoder2.decode(new byte[]{}, 213), channelInfo.mException);
                    } else {
                        LOG.i(SdkStringDecoder2.decode(new byte[]{}, 3), SdkStringDecoder2.decode(new byte[]{}, 15));
                    }
                    callback.onReadResult(result);
                }
            } catch (Exception e) {
                // Any exception, for example a package that cannot be found or channel info that
                // is null, still ends in a callback with "", so the caller always gets an answer.
                LOG.e(SdkStringDecoder.decode(new byte[]{}, 132), SdkStringDecoder.decode(new byte[]{}, 144), e);
                callback.onReadResult("");
            }
        }
    }
}
