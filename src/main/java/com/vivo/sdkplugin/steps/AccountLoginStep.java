/*
 * Sends the launcher's app id, session token, access token and params to the server in one
 * request, then routes on the returned status. A status of 0 advances the step chain. A status of
 * -500 opens a client activity through a URL built from decoded keys. Any other status is reported
 * to the remote service as a verification failure.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.f.ServerRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 服务器后端登陆逻辑
 */
public class AccountLoginStep implements SdkStep {
    @Override
    public void run(StepContext context) {
        LOG.d(
                StringDecoder2.decode(new byte[]{}, 228),
                StringDecoder2.decode(new byte[]{}, 189));
        // The step requires its StepContext to be a PluginLauncher; any other context type throws
        // ClassCastException here.
        PluginLauncher launcher = (PluginLauncher) context;
        String pkgName = launcher.getActivity().getPackageName();
        ServerRequest request = new ServerRequest();
        // All four entries are put as returned by the launcher, and this step does not check
        // whether any of them is null or empty.
        HashMap<String, String> params = new HashMap<>();
        String key = StringDecoder.decode(new byte[]{}, 135);
        String value = launcher.getAppId();
        params.put(key, value);

        key = StringDecoder2.decode(new byte[]{}, 255);
        value = launcher.getSessionToken();
        params.put(key, value);
        key = StringDecoder2.decode(new byte[]{}, 246);
        value = launcher.getAccessToken();
        params.put(key, value);
        key = StringDecoder.decode(new byte[]{}, 157);
        value = launcher.getParams();
        params.put(key, value);
        request.setParams(params);
        // The package name of the launcher's activity is passed as the last argument. The chain
        // moves on only when onResult later fires with status 0.
        AppInfoUtil.getInstance().sendCommandWithResult(request, new ResultCallback() {
            @Override
            public void onResult(int status) {
                if (status == 0) {
                    launcher.next();
                } else if (status == -500) {
                    Activity activity = launcher.getActivity();
                    HashMap<String, String> params = new HashMap<>();
                    String paramKey = StringDecoder.decode(new byte[]{}, 250);
                    String paramValue = String.valueOf(1002);
                    params.put(paramKey, paramValue);
                    params.put(StringDecoder.decode(new byte[]{}, 37),
                            StringDecoder2.decode(new byte[]{}, 119));
                    String baseUrl = StringDecoder.decode(new byte[]{}, 168);
                    String url = UrlHelpers.appendParams(baseUrl, params);

                    JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(),
                            params);
                } else {
                    // Any other status, positive or negative, is passed to verifyFailed unchanged.
                    launcher.getRemoteService().verifyFailed(status);
                }
            }
        }, pkgName);
    }
}
