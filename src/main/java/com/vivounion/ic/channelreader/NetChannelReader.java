package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.channel.ChannelReader;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Reads the app's channel again on request, off the main thread. */
public class NetChannelReader {
    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReader.ChannelReadTask(context, packageName, callback));
    }
}
