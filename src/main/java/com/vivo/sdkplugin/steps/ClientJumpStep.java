/*
 * Asks AuthManager whether an ability named by a decoded string is available. If it is, the step
 * chain advances. Otherwise the step builds a URL with two query parameters and jumps to a client
 * activity, leaving the chain where it stands.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.auth.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ClientJumpStep implements SdkStep {

    /**
     * Works like the -500 branch of AccountLoginStep. The code 1002 becomes the string "1002", and
     * one map is both appended to the base URL and passed to JumpUtils. Casting the context
     * requires it to be a PluginLauncher.
     */
    private void openClientActivity(StepContext context) {
        Activity activity = ((PluginLauncher) context).getActivity();
        HashMap<String, String> params = new HashMap<>();
        String paramKey = StringDecoder2.decode(new byte[]{}, 58);
        String paramValue = String.valueOf(1002);
        params.put(paramKey, paramValue);
        params.put(StringDecoder2.decode(new byte[]{}, 173),
                StringDecoder.decode(new byte[]{}, 253));
        String baseUrl = StringDecoder.decode(new byte[]{}, 153);
        String url = UrlHelpers.appendParams(baseUrl, params);
        JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), params);
    }

    @Override
    public void run(StepContext context) {
        LOG.d(StringDecoder.decode(new byte[]{}, 114),
                StringDecoder2.decode(new byte[]{}, 112));
        // 判断当前的SDK是否已经可用
        if (AuthManager.getInstance()
                .checkAbility(StringDecoder2.decode(new byte[]{}, 40))) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 234),
                    StringDecoder2.decode(new byte[]{}, 223));
            context.next();
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 67),
                    StringDecoder.decode(new byte[]{}, 177));
            // next() is not called on this path, so the following steps are not started from here.
            openClientActivity(context);
        }
    }

}
