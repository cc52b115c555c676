/*
 * Walks the authentication steps one at a time: launch calls next, and next runs the step at the
 * advanced index with this launcher as its context, so the flow moves on only when next is called
 * again. Once the index passes the last step, next opens the PayDialogPlugin page with the auth
 * manager's params. The getters return the activity, app id and tokens given at creation.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.dialog.PayDialogPlugin;
import com.vivo.sdkplugin.steps.AccountLoginStep;
import com.vivo.sdkplugin.steps.ClientJumpStep;
import com.vivo.sdkplugin.steps.ParamCheckStep;
import com.vivo.sdkplugin.steps.SdkStep;
import com.vivo.sdkplugin.steps.StepContext;
import com.vivo.unionsdk.auth.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.AuthenticCallback;

import org.json.JSONObject;

/** Runs the paid-app authentication's steps in turn; after the last one the purchase dialog opens. */
public class PluginLauncher implements StepContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String sessionToken;
    private final String accessToken;
    /**
     * Run in array order: ParamCheckStep, ClientJumpStep, AccountLoginStep; a step added here runs
     * before the dialog opens.
     */
    private final SdkStep[] steps = {new ParamCheckStep(), new ClientJumpStep(), new AccountLoginStep()};
    /**
     * Starts at -1 so the first next, from launch, runs step 0; after four calls the index is 3
     * and the dialog opens.
     */
    private int index = -1;

    private PluginLauncher(AuthenticCallback callback, Activity activity, String appId, String sessionToken, String accessToken, String pluginPath) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.sessionToken = sessionToken;
        this.accessToken = accessToken;
    }

    public static PluginLauncher create(AuthenticCallback callback, Activity activity, String appId, String sessionToken, String accessToken, String pluginPath) {
        return new PluginLauncher(callback, activity, appId, sessionToken, accessToken, pluginPath);
    }

    public void launch() {
        next();
    }

    @Override
    public void next() {
        index++;
        if (index < steps.length) {
            steps[index].run(this);
        } else {
            // Every further call of next also lands here and opens the page again.
            JumpUtils.openPage(activity, PayDialogPlugin.class, AuthManager.getInstance().getParams());
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The session token, account key and plugin path, as the server takes them. */
    public String getParams() {
        // Builds a JSON object from the auth manager's params map and returns its text.
        return new JSONObject(AuthManager.getInstance().getParams()).toString();
    }

    public AuthenticCallback getRemoteService() {
        return callback;
    }
}
