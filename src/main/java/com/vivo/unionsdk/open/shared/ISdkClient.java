/*
 * Declares every operation a client offers: start and privacy consent, login, payment,
 * withholding, real-name checks, order recovery, vibration and navigation. Most methods return
 * nothing and answer through a callback argument or one registered earlier. Only getVersion and
 * getUserInfo return values.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What the SDK's clients do; the facade calls them through a proxy that queues the calls. */
public interface ISdkClient {
    /**
     * Settings arrive as a string map; SdkInitCallback answers for the SDK's start and
     * InitCallback for its pay side.
     */
    void initSdk(Context context, String appId, Map<String, String> infos, SdkInitCallback initSdkCallback, InitCallback paySdkCallback);

    void onPrivacyAgreed(Context context);

    void reset();

    void getChannelInfo(ChannelInfoCallback callback);

    void jumpGameCenter(Activity activity);

    void registerLoginInfo(Activity context, String token, String loginType, String notifyNumber, String extra);

    void doAuthentication(AuthenticCallback callback, Activity context, String packageName);

    /**
     * Runs one named call, the unit that SdkCallHandler implementations carry out on a client.
     */
    void doCall(SdkCall call);

    void onCrash(Throwable exception);

    /**
     * The command goes as a name plus JSON text, and VivoCallback answers with a request id,
     * result code and info.
     */
    void sendCommand(Context context, String cmd, String jsonParams, VivoCallback callback);

    void gameVibrate(int gameLevel);

    void cancelVibrate();

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void showCoolLight(int mode);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    /**
     * Takes a SignPayInfo, whose check requires an agreement number, and answers with a code and a
     * message.
     */
    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    String getVersion();

    PluginInfo getUserInfo(String targetPkg);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    /**
     * Receives the handler that VivoUnionSDK.registerMissOrderEventHandler passes on.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    /**
     * The target of VivoUnionSDK.payV2; payNowV2 adds a pay type, and payForGame, payWithhold and
     * recharge also answer through a VivoPayCallback.
     */
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType);

    /**
     * login has no callback of its own, so its result can come only through one registered
     * earlier, such as the callback given to registerAccountCallback.
     */
    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void queryVibrateStatus(VibrateStatusCallback callback);

    /**
     * Takes a list of order ids and a single success flag that covers all of them.
     */
    void reportOrderComplete(List<String> orderIds, boolean success);

    void jumpTo(VivoConstants.JumpType type);

    /**
     * Called by VivoUnionSDK.queryMissOrderResult with one order number.
     */
    void queryOrderResult(String orderNumber);
}
