/*
 * Static entry points for the game. initSdk hands the context, app id and settings to
 * SdkClientManager.initialize. Every other method fetches the manager's proxy client and forwards
 * its arguments unchanged, so how and when a call runs depends on that proxy.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/** The SDK's face to the game: each call goes to the client through the queueing proxy. */
public class VivoUnionSDK {

    /**
     * Fetched on each call and not cached, so every call uses whatever proxy the manager holds at
     * that moment.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        SdkClientManager.getInstance().initialize(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public name differs here: the miss-order handler goes to
        // registerOrderResultEventHandler.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderNumber) {
        // Likewise forwards to queryOrderResult under a different name.
        client().queryOrderResult(orderNumber);
    }

    public static void reportOrderComplete(List<String> orderIds, boolean success) {
        client().reportOrderComplete(orderIds, success);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }
}
