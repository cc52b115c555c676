/*
 * Runs startup checks on the host app's manifest through one lazily created instance: declared
 * permissions, a required activity and an integer metadata value. runAllChecks calls them in that
 * order. Each check throws IllegalStateException on failure, so a failure stops the checks after
 * it.
 */
package com.vivo.mobilead.util.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PackageChecker {

    private static volatile PackageChecker sPackageChecker;

    private PackageChecker() {
    }

    public static PackageChecker getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a partly
        // built instance, and the second null test stops two threads that both passed the first
        // test from creating two instances.
        if (sPackageChecker == null) {
            synchronized (PackageChecker.class) {
                if (sPackageChecker == null) {
                    sPackageChecker = new PackageChecker();
                }
            }
        }
        return sPackageChecker;
    }

    private void checkMetaData(Context context) {
        boolean bReadFailed = false;
        int metadataVal = -1;
        try {
            metadataVal = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(StringDecoder2.decode(new byte[]{}, 134), 0);
            LogUtil.log(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 224) + metadataVal);
        } catch (Exception e) {
            bReadFailed = true;
            LogUtil.log(StringDecoder.decode(new byte[]{}, 136),StringDecoder2.decode(new byte[]{}, 72));
        }
        // If the metadata cannot be read, including when the bundle is absent and getInt throws,
        // the failure is only logged and nothing is thrown. A value that can be read, 0 when the
        // key is missing, must equal 6244.
        if (!bReadFailed) {
            if (metadataVal != 6244) {
                LogUtil.log(StringDecoder.decode(new byte[]{}, 149),StringDecoder.decode(new byte[]{}, 22));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 154));
            }
        }
    }

    public void checkPermissions(Context context) {
        ManifestUtils.checkRequiredPermissions(context);
    }

    public void runAllChecks(Context context) {
        checkPermissions(context);
        checkRequiredActivity(context);
        checkMetaData(context);
    }

    // 检查所需的 Activity 是否已在清单中注册
    public boolean checkRequiredActivity(Context context){
        return ManifestUtils.checkActivity(context,StringDecoder.decode(new byte[]{}, 49));
    }

}
