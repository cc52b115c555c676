/*
 * Starts a login by choosing between a PluginConnection and a LegacyLoginTask according to the
 * login type, package name and the version code read for a fixed package, then tracks the outcome
 * as an integer state. The task reports back through onTaskResult, which records the state, passes
 * it to AppInfoUtil and reports it. A non-zero result also activates ConfigManager.
 */
package com.vivo.unionsdk.login;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.auth.ConfigManager;
import com.vivo.unionsdk.check.SdkBootstrap;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class LoginSession implements LoginTask.LoginTaskListener {
    private String appKey;
    private Context context;
    private LoginTask task;
    private boolean versioned = false;
    private int loginType;
    /**
     * Starts at 1; startLogin sets 2 while a login runs, beginLogin(false) sets 5, and otherwise
     * the value is the task's last result.
     */
    private int state = 1;

    public LoginSession(Context context, String appKey, int loginType) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.loginType = loginType;
    }

    public int getState() {
        return this.state;
    }

    public LoginTask getTask() {
        return this.task;
    }

    public void startLogin() {
        // State 2 guards against a second concurrent start; it is assigned directly, so this
        // transition is neither reported nor passed to AppInfoUtil.
        if (this.state == 2) {
            LOG.w(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 33));
            return;
        }
        this.state = 2;
        beginLogin(true);
    }

    private void setState(int state) {
        this.state = state;
        AppInfoUtil.getInstance().handleStartup(this.state);
        // States 3 and 4 show a toast only on non-vivo devices; every state is still reported
        // below.
        if ((state == 3 || state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(this.context, ResourceLookup.getString(StringDecoder2.decode(new byte[]{}, 10)), Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 11));
        String valueOf = String.valueOf(this.state);
        String decode = StringDecoder.decode(new byte[]{}, 33);
        params.put(decode, valueOf);
        ReportHelper.reportData(params, this.context, this.loginType, this.context.getPackageName(), null);
    }

    public void beginLogin(boolean loginStatusOK) {
        LOG.i(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 49) + loginStatusOK);
        if (!loginStatusOK) {
            setState(5);
            return;
        }
        LoginTask loginTask = this.task;
        // Any earlier task is cancelled so only the newest one reports back to this session.
        if (loginTask != null) {
            loginTask.cancel();
        }
        // The plugin connection is only used when the host app's version supports it
        int versionCode = Helpers.getAppVersionCode(this.context, StringDecoder2.decode(new byte[]{}, 12));
        // A negative version code always selects the legacy task; type 0 needs at least 9 and type
        // 2 at least 600, any other type accepts any non-negative code, e.g. type 0 with code 8
        // goes legacy.
        if (versionCode < 0) {
            this.versioned = false;
        } else if (this.loginType == 0 && versionCode < 9) {
            this.versioned = false;
        } else if (this.loginType == 2 && versionCode < 600) {
            this.versioned = false;
        } else {
            this.versioned = true;
        }
        String packageName = this.context.getPackageName();
        // For one specific package the 600 minimum applies whatever the login type.
        if (packageName.equals(StringDecoder2.decode(new byte[]{}, 115)) && versionCode < 600) {
            this.versioned = false;
        }
        if (this.versioned) {
            this.task = new PluginConnection(this.context, this.appKey, this.loginType, versionCode, this);
            SdkBootstrap.startSdkWorker(this.context);
        } else {
            this.task = new LegacyLoginTask(this.context, this.appKey, this.loginType, this);
            SdkBootstrap.startSdkWorker(this.context);
        }
        this.task.start();
    }

    @Override
    public void onTaskResult(int result) {
        // A failed result discards the task and activates ConfigManager before the state is
        // recorded; a result of 0 keeps the task and sets state 0.
        if (result != 0) {
            this.task = null;
            ConfigManager.getInstance().activate();
        }
        setState(result);
    }
}
