/*
 * Starts a plugin update check and, when UpdateRequester reports a usable update, downloads and
 * installs it through ApkPreInstaller. checkForUpdate supplies the callback, which acts only while
 * Wi-Fi is connected. On any other network the result is logged and dropped, with no retry here.
 */
package com.vivo.unionsdk.m.plugin.check;

import android.content.Context;

import com.vivo.unionsdk.plugin.update.check.model.UpdateResult;
import com.vivo.unionsdk.apkinstall.ApkPreInstaller;
import com.vivo.unionsdk.apkinstall.UpdateRequester;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UpdateChecker {


    public static void handleUpdate(Context context, UpdateResult updateResult) {
        dispatchUpdate(context, updateResult);
    }

    private static void dispatchUpdate(Context context, UpdateResult updateResult) {
        ApkPreInstaller.downloadAndInstall(context, updateResult);
    }

    public static void checkForUpdate(final Context context) {
        UpdateRequester.requestUpdate(context, new UpdateRequester.UpdateCallback() {
            @Override
            public void onResult(UpdateResult result) {
                if (result == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 158));
                    return;
                }

                LOG.d(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 201) + result.md5);
                // handleUpdate and dispatchUpdate add no checks of their own, so this Wi-Fi test
                // is the only gate before downloading and installing.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 40));
                    handleUpdate(context, result);
                }
            }
        });
    }
}
