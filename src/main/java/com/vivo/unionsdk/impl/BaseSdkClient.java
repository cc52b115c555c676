/*
 * Base implementation of the SDK client interface. initSdk copies the caller's settings into
 * configInfo and checks that it runs on the main thread with a non-empty app id. It stops early
 * when the current process is not the configured one, and leaves notInMainProcess set for
 * subclasses to read. In the configured process it starts the shared managers, sets the dispatcher
 * state to 1 and installs dynamic code. The completion task loads plugins, sets state 2 and fires
 * onInitFinished. Most other interface methods here are empty or forward to a single manager, and
 * subclasses override them.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkEnvironment;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.auth.AuthManager;
import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.m.handler.CallHandlerFactory;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.auth.state.StateDispatcher;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public abstract class BaseSdkClient implements ISdkClient {

  /**
   * Filled from the infos map on each initSdk call and handed to checkProcess, which may change
   * its app type. Subclasses read it after super.initSdk returns.
   */
  public VivoConfigInfo configInfo = new VivoConfigInfo();

  /**
   * Starts false. Only checkProcess sets it, to true, when the current process name differs from
   * the configured or default one.
   */
  public boolean notInMainProcess;

  @Override
  public void initSdk(Context context, String appId, Map<String, String> infos,
      SdkInitCallback initSdkCallback, InitCallback paySdkCallback) {
    configInfo.fromMap(infos);
    configInfo.setInitCallback(paySdkCallback);

    // Runs before the process check, so SdkConfig is configured in every process, including those
    // that return early below.
    SdkConfig.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());

    // Throws IllegalArgumentException when called off the main thread or with an empty appId, so
    // nothing after this line runs in those cases.
    checkProcess(context, appId, configInfo);
    if (notInMainProcess) {
      return;
    }

    // Everything from here on runs only in the configured process.
    Wave.start();
    SdkEnvironment.init(context);

    ChannelInfoManager.getInstance().init(context);
    ConfigManager.getInstance().init(context);
    // Placed after ConfigManager.init, since it registers an update listener with that manager.
    updateDeviceFlags(context);

    AuthManager.getInstance().setSessionToken(appId);
    // State 1 holds until the install task below finishes, which moves it to 2.
    StateDispatcher.getInstance().setState(1);

    // 加载动态代码，完成后继续初始化
    HookInstaller.install(context, infos.get(StringDecoder.decode(new byte[]{}, 160)), new SafetyTask() {
      @Override
      public void doTask() {
        LOG.d(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 207));
        // 加载SDK插件
        PluginLoader.loadPlugins(DynamicClient.getInstance(), infos);
        // State 2 is set after plugins load and before onInitFinished, so the callback already
        // observes state 2.
        StateDispatcher.getInstance().setState(2);
        //SDK初始化结束后，统一回调结束回调
        initSdkCallback.onInitFinished();
      }
    });
  }

  /**
   * 检查是否在主线程调用、appId 是否为空，以及当前进程是否为配置的进程
   */
  private boolean checkProcess(Context context, String appId, VivoConfigInfo configInfo) {
    // The calling thread's looper must be the main looper. A background thread without a looper
    // yields null, which also fails this test.
    if (Looper.myLooper() != context.getMainLooper()) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 78));
    }
    if (TextUtils.isEmpty(appId)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 192));
    }

    // When no process name is configured, the package name is used, which is the name of the app's
    // default process.
    String notInProcess = configInfo.getProcessName();
    if (TextUtils.isEmpty(notInProcess)) {
      // 未设置进程名时默认使用包名
      notInProcess = context.getPackageName();
    }

    // An app type of -1 is rewritten to 1 here. SdkConfig.configure in initSdk received the value
    // before this rewrite.
    if (configInfo.getAppType() == -1) {
      configInfo.setAppType(1);
    }

    String currentProcess = Helpers.getCurrentProcessNameNew(context);
    String log =
        StringDecoder.decode(new byte[]{}, 193) + notInProcess
            + StringDecoder.decode(new byte[]{}, 238) + currentProcess;
    LOG.d(StringDecoder2.decode(new byte[]{}, 96), log);

    // 判断进程名字是否相同
    if (!notInProcess.equals(currentProcess)) {
      // For example, a configured "com.example.game" against a current "com.example.game:remote"
      // differs, so the flag is set and initSdk returns before any manager is started.
      notInMainProcess = true;
      return false;
    }

    return true;
  }

  @Override
  public void onPrivacyAgreed(Context context){
    SdkConfig.getInstance().reportStartup(context);
  }

  @Override
  public void reset() {
  }

  @Override
  public void getChannelInfo(ChannelInfoCallback callback) {
    // The callback is queued on ChannelInfoManager, which initSdk initialises only in the
    // configured process.
    ChannelInfoManager.getInstance().addCallback(callback);
  }

  @Override
  public void jumpGameCenter(Activity activity) {
    // 跳转额外参数
    HashMap<String, String> params = new HashMap<String, String>();
    // These extra jump parameters use decoded keys and values. The caller's package name is stored
    // under two separate keys.
    params.put(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 118));
    params.put(StringDecoder2.decode(new byte[]{}, 15), activity.getPackageName());
    params.put(StringDecoder2.decode(new byte[]{}, 78), activity.getPackageName());
    params.put(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 191));
    params.put(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 27));

    JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 33),
        activity.getPackageName(), params);
  }

  @Override
  public void registerLoginInfo(Activity context, String token, String loginType,
      String notifyNumber, String extra) {
    // Only while the state is 2 or lower does it step through 3 and then 4. Any higher state is
    // left unchanged.
    if (StateDispatcher.getInstance().getState() <= 2) {
      StateDispatcher.getInstance().setState(3);
      StateDispatcher.getInstance().setState(4);
    }
  }

  @Override
  public void doAuthentication(AuthenticCallback callback, Activity context, String packageName) {
    AuthManager.getInstance().startAuth(callback, context, packageName);
  }

  @Override
  public void doCall(SdkCall call) {
    // A handler is chosen for each call and receives this client, so it can call back into the
    // methods here.
    CallHandlerFactory.createHandler(call).handle(this, call);
  }

  @Override
  public void onCrash(Throwable exception) {
    CrashReporter.getInstance().report(exception, true);
  }

  @Override
  public void sendCommand(Context activity, String cmd, String jsonParams, VivoCallback callback) {

  }

  private void updateDeviceFlags(final Context context) {
    // Different config keys are read on vivo devices and on other devices.
    final String configKey = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 93)
        : StringDecoder.decode(new byte[]{}, 156);
    ConfigManager.getInstance().checkUpdate(context.getPackageName(), new ConfigManager.UpdateListener() {
      @Override
      public void onUpdated() {
        boolean value = false;
        // An empty or missing list leaves the flag false. Otherwise String.contains makes it a
        // substring match: a list "A,B,PD2" and product name "PD2" give true.
        String list = ConfigManager.getInstance().getConfig(configKey, "");
        if (!TextUtils.isEmpty(list)) {
          value = list.contains(StringDecoder.decode(new byte[]{}, 162))
              || list.contains(Device.getProductName());
        }

        // The result is stored under the same key that the list was read from.
        SwitchConfig.getInstance(context).putBoolean(configKey, value);
      }
    });
  }

  /**
   * No-op here; DefaultSdkClient forwards it to AppInfoUtil.
   */
  @Override
  public void gameVibrate(int gameLevel) {

  }

  @Override
  public void cancelVibrate() {

  }

  /**
   * No-op here; DefaultSdkClient overrides it with a real payment path.
   */
  @Override
  public void payForGame(Activity context, VivoPayInfo payInfo,
      VivoPayCallback callback) {

  }

  @Override
  public void showCoolLight(int mode) {
  }

  @Override
  public void reportRoleInfo(VivoRoleInfo roleInfo) {

  }

  @Override
  public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {

  }

  @Override
  public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
  }

  @Override
  public String getVersion() {
    // The version is a decoded constant, not read from configInfo.
    return StringDecoder2.decode(new byte[]{}, 58);
  }
}
