/*
 * Decides, from an installed client app's version code, the order type, the device brand and
 * remote config, whether a login or payment goes on in-process, jumps into the client app, or ends
 * at once with a fallback. Each entry point first clears the stored flow through resetState, then
 * keeps the activity, pay info, callback and payType that later steps need. Results come back
 * through finishPay and onPayStateChanged. These either report a cancellation through
 * notifyCancelled or resume the stored flow through continuePay, and a successful pay also sets
 * pendingResume so that onResume resumes it.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.AccountSession;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.login.PluginConnection;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import protect.runtime.text.codec.util.StringCipher;
import app.common.text.codec.decoder.StringDecoder;

public class PayController {

    /**
     * Kept for continuePay and notifyCancelled, which hand it back to AppInfoUtil; cleared by
     * resetState.
     */
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    // -1: idle, 0: flow without pay info, 1: pay with info, 2: redirected through the client
    private int payType = -1;
    /**
     * The application context is used for version lookups and toasts, so the Context passed in is
     * not retained.
     */
    private final Context appContext;
    /**
     * Set by startPayWithInfo; while true, later startPayWithInfo calls return true at once. It is
     * cleared only by resetPayingFlags, by a payType 1 cancellation, or by resetState when the
     * client version code is not positive.
     */
    private boolean paying = false;
    /**
     * Set only by redirectToClient, from its authRequestCode, and passed on to startPayForResult
     * when a payType 2 flow resumes.
     */
    private int orderType = -1;
    /**
     * Needed by continuePay and finishPay, which log and return without acting when it is null.
     */
    private Activity activity;
    /**
     * Plays the same role for startPay that paying plays for startPayWithInfo; a payType 0
     * cancellation clears it.
     */
    private boolean started = false;
    /**
     * Set after a successful pay so that the next onResume runs continuePay once.
     */
    private boolean pendingResume = false;

    public PayController(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The stored flow is always cleared, but the started and paying flags are cleared only when
     * the reported version code is 0 or below. So while the client reports a positive version, a
     * flag set earlier survives this reset.
     */
    private void resetState() {
        payType = -1;
        payInfo = null;
        payCallback = null;
        orderType = -1;
        activity = null;
        int clientVersion = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{},37));
        if (clientVersion > 0) {
            return;
        }
        resetPayingFlags();
    }

    /**
     * A negative version counts as not old. For example, version 550 on a vivo device gives true,
     * which makes startPay return true without starting anything.
     */
    private boolean isOldVivoVersion() {
        int clientVersion = Helpers.getAppVersionCode(appContext, StringCipher.decode(new byte[]{},49));
        if (clientVersion < 0) {
            return false;
        }
        if (clientVersion < 600 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    public void resetPayingFlags() {
        started = false;
        paying = false;
    }

    /**
     * Returns true when the caller should go on without this controller (already started, old
     * client, or client below 600 after the checks). It returns false when the flow was handed to
     * the client or finished here.
     */
    public boolean startPay(Activity activity, int orderType) {
        LOG.i(StringDecoder.decode(new byte[]{},174), (StringCipher.decode(new byte[]{},105) + orderType) + StringDecoder.decode(new byte[]{},105) + activity);
        resetState();
        pendingResume = false;
        if (started || isOldVivoVersion()) {
            return true;
        }
        started = true;
        payType = 0;
        this.activity = activity;
        int maxVersion = Helpers.getAppVersionCode(appContext, StringCipher.decode(new byte[]{},28));
        String configPayMin = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{},37), "");
        boolean configMinExit = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringCipher.decode(new byte[]{},213), ""));
        // Stays -1 when the config value is empty or unparsable, so the payMin test then passes
        // for every non-negative version.
        int payMin = -1;
        if (!TextUtils.isEmpty(configPayMin)) {
            try {
                payMin = Integer.parseInt(configPayMin);
            } catch (Exception e) {
                LOG.e(StringCipher.decode(new byte[]{},221), StringDecoder.decode(new byte[]{},150), e);
            }
        }
        // All checks must pass: version known, order type 0 needs at least 9, order type 2 needs
        // at least 600, non-vivo devices need at least 600, and also payMin when configMinExit is
        // true. For example, a non-vivo device at 700 with payMin 800 and the exit flag set fails
        // and falls through to finishPay.
        if (!(maxVersion < 0) && ((orderType != 0 || maxVersion >= 9) && ((orderType != 2 || maxVersion >= 600) && ((Helpers.isVivoMobile() || maxVersion >= 600) && (Helpers.isVivoMobile() || maxVersion >= payMin || !configMinExit))))) {
            if (maxVersion < 600) {
                LOG.i(StringCipher.decode(new byte[]{},254), StringCipher.decode(new byte[]{},64));
                return true;
            } else if (maxVersion >= 600) {
                LOG.i(StringCipher.decode(new byte[]{},58), StringCipher.decode(new byte[]{},137));
                sendJumpCommand(activity);
                return false;
            } else {
                return false;
            }
        }
        // payType is 0 here, so finishPay either jumps to the client activity or reports a login
        // failure through notifyCancelled.
        finishPay(0, true);
        LOG.i(StringCipher.decode(new byte[]{},236), StringCipher.decode(new byte[]{},28));
        return false;
    }

    /**
     * Stores the activity first so that finishPay has one to work with. Below 3370 the flow is
     * finished as cancelled and false is returned.
     */
    public boolean supportsPayFlow(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{},214)) < 3370) {
            finishPay(0, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * This and the next two checks differ only in the ability name passed to CommandClient.
     */
    public boolean hasPayAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{},176))) {
            return true;
        }
        return false;
    }

    public boolean hasPayExtAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{},135))) {
            return true;
        }
        return false;
    }

    public boolean hasBasicAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringCipher.decode(new byte[]{},0))) {
            return true;
        }
        return false;
    }

    /**
     * pendingResume is cleared after its single use, so a later resume does not replay the flow.
     */
    public void onResume() {
        LOG.i(StringDecoder.decode(new byte[]{},127), (StringCipher.decode(new byte[]{},36) + payType) + StringCipher.decode(new byte[]{},7) + pendingResume);
        if (pendingResume) {
            continuePay();
        }
        pendingResume = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Sends jump command code 25 with no extra data, addressed by the activity's package name.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Dispatches on payType, and a payType of -1 dispatches nothing. The resetState that follows
     * clears the stored data, so a second call finds nothing left to resume.
     */
    private void continuePay() {
        LOG.i(StringDecoder.decode(new byte[]{},31), StringDecoder.decode(new byte[]{},5) + payType);
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{},150), StringCipher.decode(new byte[]{},72));
            return;
        }
        switch (payType) {
            case 0:
                AppInfoUtil.getInstance().requestLogin(activity);
                break;
            case 1:
                AppInfoUtil.getInstance().startPay(activity, payInfo, payCallback);
                break;
            case 2:
                AppInfoUtil.getInstance().startPayForResult(activity, payInfo, payCallback, orderType);
                break;
        }
        resetState();
    }

    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int orderType) {
        resetState();
        pendingResume = false;
        // Returns true without storing anything when a pay is already running or the client needs
        // the legacy path.
        if (paying || needsLegacyPayFlow(orderType)) {
            return true;
        }
        paying = true;
        payType = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        int maxVersion = Helpers.getAppVersionCode(appContext, StringCipher.decode(new byte[]{},173));
        String configPayMin = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{},46), "");
        boolean configMinExit = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{},127), ""));
        int payMin = -1;
        if (!TextUtils.isEmpty(configPayMin)) {
            try {
                payMin = Integer.parseInt(configPayMin);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{},230), StringDecoder.decode(new byte[]{},214), e);
            }
        }
        // An order carrying a CP order number needs client version 1800 or higher, and withhold
        // pay needs 2110 or higher. For example, an order number with version 1700 ends the flow
        // as cancelled.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && maxVersion < 1800) || (payInfo.isWithHoldPay() && maxVersion < 2110))) {
            finishPay(0, true);
        } else if (maxVersion < 0 || ((orderType == 0 && maxVersion < 9) || ((orderType == 2 && maxVersion < 600) || ((!Helpers.isVivoMobile() && maxVersion < 600) || (!Helpers.isVivoMobile() && maxVersion < payMin && configMinExit))))) {
            finishPay(0, true);
            LOG.i(StringDecoder.decode(new byte[]{},253), StringCipher.decode(new byte[]{},229));
        } else if (maxVersion < 600) {
            LOG.i(StringCipher.decode(new byte[]{},40), StringCipher.decode(new byte[]{},32));
            return true;
        } else if (maxVersion >= 600) {
            LOG.i(StringCipher.decode(new byte[]{},237), StringCipher.decode(new byte[]{},117));
            sendJumpCommand(activity);
        }
        // false means the flow was either finished here or handed to the client by the jump
        // command.
        return false;
    }


    public boolean checkSdkVersion(Activity activity) {
        this.activity = activity;
        // The same pattern as supportsPayFlow, with a threshold of 4200.
        if (Helpers.getAppVersionCode(activity, StringCipher.decode(new byte[]{},135)) < 4200) {
            finishPay(0, true);
            return false;
        } else {
            return true;
        }
    }

    public boolean isAppVersionSupported(Context context) {
        // A pure version test with no state change; it is true from 5320 upward.
        return Helpers.getAppVersionCode(context, StringCipher.decode(new byte[]{},187)) >= 5320;
    }

    public boolean redirectToClient(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int authRequestCode, int cpName, boolean buyDepositCard) {
        resetState();
        pendingResume = false;
        final int appVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{},108));
        LOG.i(StringCipher.decode(new byte[]{},249), StringCipher.decode(new byte[]{},72) + appVersionCode);
        // needFallback gathers each reason the client cannot take the pay directly. For example,
        // buying a deposit card at version 1200 sets it.
        boolean needFallback = payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800;
        if (appVersionCode < 21) {
            needFallback = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            needFallback = true;
        }
        if (buyDepositCard && appVersionCode < 1500) {
            needFallback = true;
        }
        final Activity authActivity = AppInfoUtil.getInstance().getCurrentActivity();
        // When no fallback is needed, or no current activity exists, nothing is stored and true is
        // returned.
        if (!needFallback || authActivity == null) {
            LOG.w(StringDecoder.decode(new byte[]{},185), (StringCipher.decode(new byte[]{},140) + needFallback) + StringDecoder.decode(new byte[]{},155) + authActivity);
            return true;
        }
        payType = 2;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = callback;
        this.orderType = authRequestCode;
        HashMap<String, String> params = new HashMap<String, String>();
        // The client activity is opened with request code 26 and a true flag; finishPay also uses
        // 26.
        params.put(StringDecoder.decode(new byte[]{},187), String.valueOf(26));
        params.put(StringDecoder.decode(new byte[]{},145), String.valueOf(true));
        JumpUtils.jumpToClientActivity(authActivity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{},15), params), appContext.getPackageName(), null);
        return false;
    }

    public void finishPay(int requestCode, boolean cancel) {
        if (activity == null) {
            LOG.e(StringCipher.decode(new byte[]{},153), StringDecoder.decode(new byte[]{},49));
            return;
        }
        boolean activityFinishing = activity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[]{},132), (((StringDecoder.decode(new byte[]{},224) + requestCode) + StringDecoder.decode(new byte[]{},191) + cancel) + StringDecoder.decode(new byte[]{},27) + payType) + StringDecoder.decode(new byte[]{},160) + activityFinishing);
        // If the activity is finishing, or requestCode is neither 0 nor 101, the result is
        // resolved locally. For example, requestCode 5 with cancel false goes to continuePay.
        // Otherwise the client activity is opened with the cancel flag as a parameter.
        if (activityFinishing || !(requestCode == 0 || requestCode == 101)) {
            if (cancel) {
                notifyCancelled();
            } else {
                continuePay();
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            String requestcode = String.valueOf(26);
            params.put(StringCipher.decode(new byte[]{},156), requestcode);
            String cancelStr = String.valueOf(cancel);
            params.put(StringDecoder.decode(new byte[]{},185), cancelStr);
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{},3), params);
            JumpUtils.jumpToClientActivity(activity, url, appContext.getPackageName(), null);
        }
    }

    public void onPayStateChanged(boolean payRet, boolean cancel, int payResultCode) {
        LOG.i(StringDecoder.decode(new byte[]{},114), ((StringDecoder.decode(new byte[]{},203) + payRet) + StringCipher.decode(new byte[]{},58) + cancel) + StringCipher.decode(new byte[]{},48) + payResultCode);
        // On failure a cancel is reported, while other failures resume the stored flow and record
        // the failure time in AccountSession.
        if (!payRet) {
            if (cancel) {
                notifyCancelled();
            } else {
                continuePay();
            }
            if (!cancel) {
                AccountSession.getInstance(appContext).setLastPayFailTime(System.currentTimeMillis());
            }
        } else {
            // With a PluginConnection login task the flow resumes at once. The later onResume then
            // finds the state already cleared by continuePay.
            if (AppInfoUtil.getInstance().getLoginTask() instanceof PluginConnection) {
                continuePay();
            }
            pendingResume = true;
        }
    }

    private void notifyCancelled() {
        // Case 0 reports a login failure and clears started, and case 1 reports result -1 and
        // clears paying. Case 2 reports -1 but leaves both flags as they are.
        switch (payType) {
            case 0:
                AppInfoUtil.getInstance().onLoginFailed(StringDecoder.decode(new byte[]{},203));
                started = false;
                Toast.makeText(appContext,StringDecoder.decode(new byte[]{},225), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                AppInfoUtil.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                paying = false;
                Toast.makeText(appContext, StringCipher.decode(new byte[]{},161), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                AppInfoUtil.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext,StringDecoder.decode(new byte[]{},40), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    private boolean needsLegacyPayFlow(int orderType) {
        int clientVersion = Helpers.getAppVersionCode(appContext, StringCipher.decode(new byte[]{},24));
        if (clientVersion < 0) {
            return false;
        }
        // True only on a vivo device with a client version from 9 up to 599 and order type 0. For
        // example, version 300 gives true.
        if (orderType == 0 && clientVersion < 600 && clientVersion >= 9 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

}
