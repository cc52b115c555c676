/*
 * Client for the configured process. It finishes initialisation by handing appId and configInfo to
 * AppInfoUtil, and forwards almost every public call to that singleton: login, payments,
 * vibration, order queries and commands. It depends on BaseSdkClient.initSdk running first. The
 * notInMainProcess flag set there stops initSdk before AppInfoUtil is initialised and turns
 * registerOrderResultEventHandler into a no-op. User plugin info comes from PluginRegistry rather
 * than AppInfoUtil.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.auth.AppInfoUtil;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder2;

public class DefaultSdkClient extends BaseSdkClient {

  @Override
  public void initSdk(Context context, String appId, Map<String, String> infos,
      SdkInitCallback initSdkCallback, final InitCallback paySdkCallback) {
    // The base runs the full process check and manager startup. The flag is read only after it
    // returns, so it reflects this call.
    super.initSdk(context, appId, infos, initSdkCallback, paySdkCallback);
    if (notInMainProcess) {
      LOG.d(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 119));
      return;
    }

    // AppInfoUtil receives configInfo after checkProcess may have changed its app type.
    AppInfoUtil.getInstance().init(context, appId, false, configInfo);
  }

  @Override
  public void registerLoginInfo(Activity context, String token, String loginType,
      String notifyNumber, String extra) {

    // This replaces the base method without calling super, so the dispatcher state changes in
    // BaseSdkClient.registerLoginInfo do not happen on this client.
    AppInfoUtil.getInstance().login(context, token, loginType, notifyNumber, extra);
  }

  @Override
  public PluginInfo getUserInfo(String targetPkg) {
    // The lookup is by package name, and whatever the registry returns is passed back unchanged.
    return PluginRegistry.getInstance().findByPackage(targetPkg);
  }

  /**
   * Does nothing, and the callback is never invoked.
   */
  @Override
  @Deprecated
  public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
  }


  @Override
  public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
    AppInfoUtil.getInstance().getRealNameInfo(activity, callback);
  }

  @Override
  public void registerOrderResultEventHandler(Context activity,
      MissOrderEventHandler gameEventHandler) {
    // Of the forwarding methods in this class, only this one checks the flag.
    if (notInMainProcess) {
      return;
    }

    AppInfoUtil.getInstance().registerMissOrder(activity, gameEventHandler);
  }

  @Override
  public void registerSecretaryHandler(Context context,
      SecretaryHandler handler) {
    AppInfoUtil.getInstance().registerSecretary(context, handler);
  }

  @Override
  public void payForGame(Activity activity, VivoPayInfo payInfo,
      VivoPayCallback payCallback) {
    // This is one of three payment entry points: payForGame uses startPayWithDefaults, payV2 uses
    // startPay, and payNowV2 uses startPayForResult. Only payNowV2 passes a mode through.
    AppInfoUtil.getInstance().startPayWithDefaults(activity, payInfo, payCallback);
  }

  @Override
  public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
    AppInfoUtil.getInstance().startPay(activity, payInfo, payCallback);
  }

  @Override
  public void payNowV2(Activity activity, VivoPayInfo payInfo,
      VivoPayCallback payCallback, int mode) {
    AppInfoUtil.getInstance().startPayForResult(activity, payInfo, payCallback, mode);
  }

  @Override
  public void login(Activity activity) {
    AppInfoUtil.getInstance().requestLogin(activity);
  }

  @Override
  public void registerAccountCallback(Activity context, VivoAccountCallback accountCallback) {
    AppInfoUtil.getInstance().registerAccountCallback(context, accountCallback);
  }

  @Override
  public void recharge(Activity activity, VivoRechargeInfo rechargeInfo,
      VivoPayCallback payCallback) {
    AppInfoUtil.getInstance().startRecharge(activity, rechargeInfo, payCallback);
  }

  @Override
  public void requestCommunityInfo(VivoCommunityCallback callback) {
    AppInfoUtil.getInstance().requestCommunity(callback);
  }

  @Override
  public void sendCommand(Context context, String cmd, String jsonParams, VivoCallback callback) {
    // Overrides the base's empty sendCommand, so commands reach AppInfoUtil.
    AppInfoUtil.getInstance().sendUnionCommand(context, cmd, jsonParams, callback);
  }

  @Override
  public void exit(Activity activity, VivoExitCallback callback) {
    AppInfoUtil.getInstance().exit(activity, callback);
  }

  @Override
  public void gameVibrate(int gameLevel) {
    // Overrides the base no-op. The level is passed through without range checks here.
    AppInfoUtil.getInstance().vibrateEffect(gameLevel);
  }

  @Override
  public void cancelVibrate() {
    AppInfoUtil.getInstance().cancelVibrate();
  }

  @Override
  public void queryVibrateStatus(VibrateStatusCallback callback) {
    AppInfoUtil.getInstance().queryVibrateStatus(callback);
  }

  @Override
  public void showCoolLight(int mode) {
    AppInfoUtil.getInstance().showCoolLight(mode);
  }

  @Override
  public void reportOrderComplete(List<String> orderIds, boolean success) {
    // Only the order id list is handed to AppInfoUtil.
    AppInfoUtil.getInstance().reportMissOrders(orderIds);
  }

  @Override
  public void reportRoleInfo(VivoRoleInfo roleInfo) {
    AppInfoUtil.getInstance().reportRoleInfo(roleInfo);
  }

  @Override
  public void jumpTo(VivoConstants.JumpType type) {
    AppInfoUtil.getInstance().jump(type);
  }

  @Override
  public void queryOrderResult(String orderNumber) {
    AppInfoUtil.getInstance().queryMissOrders(orderNumber);
  }

  @Override
  public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
    // Signed and withhold payments replace the base class's empty implementations.
    AppInfoUtil.getInstance().startSignPay(activity, payInfo, callback);
  }

  @Override
  public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    AppInfoUtil.getInstance().startWithholdPay(activity, payInfo, callback);
  }

  @Override
  public void reset() {
    // Clears the result callbacks held by AppInfoUtil, replacing the base's empty reset.
    AppInfoUtil.getInstance().clearResultCallback();
  }
}
