/*
 * Holds process-wide SDK switches and drives startup. reportStartup marks the SDK enabled and
 * sends one of two report payloads depending on ConfigManager.checkEnabled. It may trigger a
 * login-state check and then calls init. init starts an asynchronous remote-config refresh whose
 * listener stores a boolean switch, then reads further config values to decide whether to launch
 * an update check. configure and setRetryDelay change fields that reportStartup reads, so they
 * take effect only if called before it.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.m.plugin.check.UpdateChecker;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Reached through getInstance, so every caller shares the three fields below.
 */
public class SdkConfig {

    /**
     * 是否启用
     */
    private boolean enabled = true;

    /**
     * 重试延迟
     */
    private int retryDelay = 1;

    /**
     * 配置延迟
     */
    private int configDelay = 1;

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder by JVM class initialization, which makes it
         * lazy and thread-safe.
         */
        public static final SdkConfig INSTANCE = new SdkConfig();
    }

    /**
     * 获取单例实例
     *
     * @return SdkConfig实例
     */
    public static SdkConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 从远程配置获取开关
     */
    private void fetchRemoteConfig(Context context) {
        // The key depends on the device check, and the listener writes under that same key, so
        // each device type keeps its own stored switch.
        final String configKey = Helpers.isVivoMobile()
                ? StringDecoder.decode(new byte[]{}, 81)
                : StringDecoder2.decode(new byte[]{}, 58);
        
        ConfigManager.getInstance().checkUpdate(
                context.getPackageName(),
                new ConfigManager.UpdateListener() {
                    // Runs after checkUpdate reports new config. The switch is on only if the
                    // value is non-empty and contains either a fixed marker or the device's
                    // product name; an empty value stores false.
                    @Override
                    public void onUpdated() {
                        // 获取远程配置值
                        String configValue = ConfigManager.getInstance().getConfig(configKey, "");
                        
                        // 判断开关状态：非空且包含指定内容或当前产品名时开启
                        boolean isSwitchEnabled = !TextUtils.isEmpty(configValue) 
                                && (configValue.contains(StringDecoder.decode(new byte[]{}, 15)) 
                                    || configValue.contains(Device.getProductName()));
                        
                        // 在回调中更新开关
                        SwitchConfig.getInstance(context).putBoolean(configKey, isSwitchEnabled);
                    }
                }
        );
    }

    /**
     * 判断是否启用
     *
     * @return 是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 配置参数
     *
     * @param enabled     是否启用
     * @param configDelay 配置延迟
     */
    public void configure(boolean enabled, int configDelay) {
        this.enabled = enabled;
        // The stored delay is replaced only while the current field is not -1, whereas enabled is
        // always assigned.
        if (this.configDelay != -1)
        {
            this.configDelay = configDelay;
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // A null context is logged and ignored, so neither the remote refresh nor the update check
        // starts.
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 145), 
                  StringDecoder2.decode(new byte[]{}, 140));
            return;
        }
        
        // 从远程配置获取开关
        fetchRemoteConfig(context);
        
        // Login counts as enabled only when the config value, or the given default when it is
        // absent, equals a fixed string.
        final boolean isLoginEnabled = TextUtils.equals(
                ConfigManager.getInstance().getConfig(StringDecoder2.decode(new byte[]{}, 249), 
                                                      StringDecoder2.decode(new byte[]{}, 116)),
                StringDecoder.decode(new byte[]{}, 84));

        // The minimum API level defaults to 23, which is passed both as the config default and as
        // stringToInt's fallback.
        int minVersion = Helpers.stringToInt(ConfigManager.getInstance().getConfig(
                StringDecoder.decode(new byte[]{}, 125), String.valueOf(23)), 23);

        // The update check needs all of these: a third-party app, login enabled, an API level of
        // at least minVersion and Helpers.isVivoMobile() returning false.
        if (Helpers.isThirdApp()) { // 三方app
            // 启动版本更新检查
            if (isLoginEnabled && Build.VERSION.SDK_INT >= minVersion && !Helpers.isVivoMobile()) {
                UpdateChecker.checkForUpdate(context);
            }
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 180), 
              StringDecoder.decode(new byte[]{}, 30) + Helpers.isVivoMobile());
    }

    /**
     * 上报启动信息
     *
     * @param context 上下文
     */
    public void reportStartup(Context context) {
        // Forcing enabled to true means later setRetryDelay calls return with no effect until
        // configure passes false.
        enabled = true;
        final Context appContext = context.getApplicationContext();

        // When checkEnabled passes, a timestamped payload is reported with 1 as the third argument
        // and the application context. Otherwise the payload carries retryDelay and passes
        // configDelay and the original context.
        if (com.vivo.unionsdk.auth.ConfigManager.getInstance().checkEnabled(context, configDelay)) {
            HashMap<String, String> reportData = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis());
            reportData.put(StringDecoder.decode(new byte[]{}, 165), timestamp);
            reportData.put(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 156));
            reportData.put(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 148));
            ReportHelper.reportData(reportData, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> reportData = new HashMap<>();
            reportData.put(StringDecoder.decode(new byte[]{}, 246), 
                         StringDecoder2.decode(new byte[]{}, 92));
            String value = String.valueOf(retryDelay);
            reportData.put(StringDecoder2.decode(new byte[]{}, 87), value);
            ReportHelper.reportData(reportData, context, configDelay, context.getPackageName(), null);
        }

        // checkEnabled is evaluated again rather than reusing the first result, and
        // checkLoginState runs only when this second call returns false.
        if (!com.vivo.unionsdk.auth.ConfigManager.getInstance().checkEnabled(context, configDelay)) {
            AppInfoUtil.getInstance().checkLoginState();
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 65), 
              StringDecoder2.decode(new byte[]{}, 134));
        
        // init runs last, so the remote-config refresh and update check follow each startup
        // report.
        init(context);
    }

    /**
     * 设置重试延迟
     *
     * @param retryDelay 重试延迟
     */
    public void setRetryDelay(int retryDelay) {
        // Updates are accepted only while enabled is false. enabled starts true and reportStartup
        // resets it to true.
        if (enabled) // 仅在未启用时更新
        {
            return;
        }
        this.retryDelay = retryDelay;
    }
}
