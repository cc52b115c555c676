/*
 * Checks the launcher's inputs in a fixed order: app id, activity, remote service, session token,
 * access token, then params. It stops at the first one that fails. If all pass, it advances the
 * chain; otherwise it logs a prefixed message and reports failure code 100 to AuthManager.
 */
package com.vivo.sdkplugin.steps;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.unionsdk.auth.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 登陆验证参数检查
 */
public class ParamCheckStep implements SdkStep {
    @Override
    public void run(StepContext context) {
        LOG.d(
                StringDecoder.decode(new byte[] {}, 109),
                StringDecoder2.decode(new byte[] {}, 180));
        String err = "";
        PluginLauncher launcher = (PluginLauncher) context;
        // The do/while(false) lets each break skip the remaining checks, so err holds only the
        // first failing check's message. For example, an empty app id together with a null
        // activity yields only the app-id message.
        do {
            if (TextUtils.isEmpty(launcher.getAppId())) {
                err = StringDecoder.decode(new byte[] {}, 25);
                break;
            }
            if (launcher.getActivity() == null) {
                err = StringDecoder.decode(new byte[] {}, 68);
                break;
            }
            if (launcher.getRemoteService() == null) {
                err = StringDecoder.decode(new byte[] {}, 1);
                break;
            }
            if (TextUtils.isEmpty(launcher.getSessionToken())) {
                err = StringDecoder.decode(new byte[] {}, 128);
                break;
            }
            if (TextUtils.isEmpty(launcher.getAccessToken())) {
                err = StringDecoder2.decode(new byte[] {}, 0);
                break;
            }
            if (TextUtils.isEmpty(launcher.getParams())) {
                err = StringDecoder2.decode(new byte[] {}, 127);
                break;
            }
        } while (false);

        // err is still "" only if no check broke out of the loop.
        if (TextUtils.isEmpty(err)) {
            LOG.i(
                    StringDecoder2.decode(new byte[] {}, 148),
                    StringDecoder.decode(new byte[] {}, 73));
            context.next();
        } else {

            // The failure message is a decoded prefix followed by the chosen check's message.
            String errMsg = StringDecoder2.decode(new byte[] {}, 80) + err;
            LOG.i(StringDecoder2.decode(new byte[] {}, 231), errMsg);
            // Failure code 100 goes to AuthManager, and the chain stops here because next() is not
            // called.
            AuthManager.getInstance().onAuthFailed(100);
        }
    }
}
