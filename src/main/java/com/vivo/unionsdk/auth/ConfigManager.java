/*
 * Holds the application context, key and config passed to init, and on activate starts
 * SdkClientManager with them and reports the activation. checkEnabled reads a switch from
 * SwitchConfig and resolveEnabled decides the result. On non-vivo devices a false switch is
 * overridden to true once activate has run, so activation changes later answers.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ConfigManager {
    private String clientKey;
    private Context appContext;
    private VivoConfigInfo configInfo;
    private boolean initialized = false;

    public static class ConfigInstanceHolder {
        public static ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return ConfigInstanceHolder.instance;
    }

    public void init(Context context, String clientKey, VivoConfigInfo configInfo) {
        // The application context is kept instead of the caller's, so a caller's activity is not
        // held by this singleton.
        this.appContext = context.getApplicationContext();
        this.clientKey = clientKey;
        this.configInfo = configInfo;
    }

    private ConfigManager() {
    }

    /**
     * init must be called first; otherwise appContext is null and the getPackageName call below
     * fails.
     */
    public void activate() {
        this.initialized = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 135));
        SdkClientManager.getInstance().initWithConfig(this.appContext, this.clientKey, this.configInfo);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 32));
        ReportHelper.reportData(params, this.appContext, 1, this.appContext.getPackageName(), null);
    }

    /**
     * A vivo device or a true input returns the input unchanged; otherwise the result is whether
     * activate has run, e.g. non-vivo, false input, after activate gives true.
     */
    public boolean resolveEnabled(boolean platformEnabled) {
        if (Helpers.isVivoMobile() || platformEnabled) {
            return platformEnabled;
        }
        return this.initialized;
    }

    public boolean checkEnabled(Context context, int loginType) {
        boolean configSwitch;
        if (Helpers.isVivoMobile()) {
            configSwitch = SwitchConfig.getInstance(context).getBoolean(StringDecoder2.decode(new byte[]{}, 17), false);
        } else {
            // Off vivo devices the stored switch is inverted, so a missing key (default false)
            // yields true.
            configSwitch = !SwitchConfig.getInstance(context).getBoolean(StringDecoder.decode(new byte[]{}, 61), false);
        }
        boolean finalSwitch = configSwitch;
        LOG.d(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 4) + Helpers.isVivoMobile() + StringDecoder.decode(new byte[]{}, 190) + finalSwitch);
        // Login type 2 forces the switch off, though resolveEnabled can still return true on a
        // non-vivo device after activation.
        boolean loginSwitch = loginType == 2 ? false : finalSwitch;
        return getInstance().resolveEnabled(loginSwitch);
    }
}
