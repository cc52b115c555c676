/*
 * Handles broadcasts and, the first time the network type is nonzero, initializes ErrorReporter
 * and uploads through it. Later broadcasts to the same receiver instance only log and return.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NetworkChangeReceiver extends BroadcastReceiver {


    /**
     * Per-instance flag, set after the first run that finds a network; a new receiver instance
     * starts at false again.
     */
    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 22));
        if (registered) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 189));
            return;
        }

        // Uses AdManager3's context rather than the one passed in. A type of 0 leaves the flag
        // unset, so a later broadcast can try again.
        if (0 != NetUtils.getNetworkType(AdManager3.getInstance().getContext())) {
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 143));
            registered = true;
            /**
             * 网络可用时只执行一次
             */
            ErrorReporter.getInstance().initialize();
            // initialize always runs before upload.
            ErrorReporter.getInstance().upload();
        }

    }
}
