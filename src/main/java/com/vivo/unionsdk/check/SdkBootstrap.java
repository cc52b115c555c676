/*
 * Two startup checks. startSdkWorker runs a ManifestChecker on a worker thread, and only when
 * self-check is enabled and the environment is not dynamic. verifySdkInterfaces compares the
 * canonical names of ISdkClient and IClientPolicy with fixed decoded strings and throws a
 * RuntimeException when either differs.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import stringguard.text.codec.core.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

/**
 * 启动入口
 */
public class SdkBootstrap {

    /**
     * 将manifest检查工作置于线程中执行，避免在主线程中
     */
    public static void startSdkWorker(Context context) {
        // Both conditions must hold; with self-check off or in a dynamic environment nothing is
        // logged or started.
        if (AppInfoUtil.getInstance().isSelfCheck()
                && !Helpers.isDynamicEnv()) {
            String logStr = SecondaryStringDecoder.decode(new byte[]{}, 9) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 165), logStr);
            ManifestChecker manifestChecker = new ManifestChecker(context);
            // The check runs off the calling thread, so this method returns before it finishes.
            ThreadUtils.runOnWorkerThread(manifestChecker);
        }
    }

    public static void verifySdkInterfaces() {
        // getCanonicalName gives the fully qualified source name, so any change to the package or
        // name of these interfaces makes the comparison fail.
        final String iSdkClientName = ISdkClient.class.getCanonicalName();
        final boolean iSdkClientPresent =
                TextUtils.equals(StringDecoder.decode(new byte[]{}, 208), iSdkClientName);

        final String iClientPolicyName = IClientPolicy.class.getCanonicalName();
        final boolean iClientPolicyPresent =
                TextUtils.equals(StringDecoder.decode(new byte[]{}, 101), iClientPolicyName);

        // 接口检测不通过时抛出异常
        if (!iSdkClientPresent || !iClientPolicyPresent) {
            // Unchecked, so it propagates to the caller unless the caller catches it.
            throw new RuntimeException(SecondaryStringDecoder.decode(new byte[]{}, 249));
        }
    }
}
