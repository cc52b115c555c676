/*
 * Implements the SDK client operations on top of BaseSdkClient. Login goes to a worker-thread
 * LoginRunnable, payment goes to PayManager, and missed-order queries go to a MissOrderProcessor.
 * initSdk must run first, in the main process, because it stores the context, appId and init time
 * that later calls read. registerOrderResultEventHandler creates the orderHandler, which
 * reportOrderComplete and queryOrderResult depend on. Several calls answer with fixed values and
 * send no request, while getRealNameInfo sends an HTTP request and maps the JSON reply into
 * RealNameResult. Usage data goes through ReportHelper at init, at exit, and for order reporting
 * and order queries.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderProcessor;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.auth.AccountLoginManager;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import guard.text.text.codec.codec.AltStringDecoder;

import org.json.JSONObject;

public class UnionSdkImpl extends BaseSdkClient {
    /**
     * Application context set by initSdk. It stays null until then, which
     * registerOrderResultEventHandler checks.
     */
    private Context context;
    /**
     * Created by registerOrderResultEventHandler. While it is null, reportOrderComplete returns
     * early and queryOrderResult throws.
     */
    private MissOrderProcessor orderHandler;
    private String appId;
    /**
     * Millisecond timestamp taken in initSdk. Exit subtracts it from the current time to report
     * usage time: init at 1000 and confirm at 61000 gives 60000.
     */
    private long initTime;

    //用户实名制信息结果
    public static class RealNameResult extends ParsedData {
        public int authType;
        public int resultCode;

        private RealNameResult() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public int getAuthType() {
            return authType;
        }

        /**
         * 是否是实名用户
         * @return  true：已实名; false：未实名
         */
        public boolean isRealNameVerified() {
            // Both conditions must hold. resultCode 200 with authType 2 counts as verified, but
            // 200 with -1, or 500 with 2, does not.
            return resultCode == 200 && authType != -1 ? true : false;
        }
    }

    @Override
    public void initSdk(Context appContext, String appId, Map<String, String> configInfo,
                        SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The base initialization runs before the process check, so it happens even in a secondary
        // process, where everything below is skipped.
        super.initSdk(appContext, appId, configInfo, sdkInitCallback, initCallback);
        // Outside the main process this only logs and returns, so context, appId and initTime keep
        // their defaults.
        if (notInMainProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 209), AltStringDecoder.decode(new byte[]{}, 244));
            return;
        }

        // Passes the inherited configInfo field rather than the configInfo parameter.
        AccountLoginManager.getInstance().init(appContext, this.configInfo);

        this.context = appContext;
        this.appId = appId;

        PluginRegistry.getInstance().init(this.context);

        //记录sdk初始化时间
        initTime = System.currentTimeMillis();

        //上报
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The report carries the init time as a string plus two fixed key/value pairs, and is sent
        // as type 1 with the package name.
        paramMap.put(StringDecoder.decode(new byte[]{}, 201), String.valueOf(initTime));
        paramMap.put(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 229));
        paramMap.put(AltStringDecoder.decode(new byte[]{}, 33), AltStringDecoder.decode(new byte[]{}, 68));
        String pkg = context.getPackageName();
        ReportHelper.reportData(paramMap, context, 1, pkg, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountLoginManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Requires initSdk to have stored the context; otherwise the call fails with a
        // RuntimeException before any other check.
        if (this.context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 55));
        }

        if(notInMainProcess){
           return;
        }

        // Each call replaces any earlier processor, so only the latest handler gets results. It is
        // built with the stored context, not the context argument.
        orderHandler = new MissOrderProcessor(this.context, missOrderEventHandler);
        PayManager.getInstance().setDebugMode(true);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        if (secretaryHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 179));
        }

        // After the null check, the handler is always told the secretary is disabled, with code 4.
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void recharge(Activity context, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        // No recharge is performed: the callback gets code -11 and null at once.
        payCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().startPay(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType) {
        PayManager.getInstance().startPayForResult(activity, payInfo, payCallback, payType);
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        // With a null activity or callback no dialog is shown and no callback fires.
        if (activity == null || exitCallback == null) {
            return;
        }

        // The dialog cannot be cancelled by back press or outside touch, so only the two buttons
        // close it. Each button fires exactly one of onExitCancel or onExitConfirm.
        final AlertDialog exitDialog = new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(new byte[]{}, 6))
                .setNegativeButton(AltStringDecoder.decode(new byte[]{}, 209), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        exitCallback.onExitCancel();
                    }
                })
                .setPositiveButton(StringDecoder.decode(new byte[]{}, 167), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the callback runs first, then PayManager is released, then
                        // usage time since initSdk is reported with the current time.
                        dialog.cancel();
                        exitCallback.onExitConfirm();
                        PayManager.getInstance().release();

                        long useTime = System.currentTimeMillis() - initTime;
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(System.currentTimeMillis()));
                        paramMap.put(AltStringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 241));
                        paramMap.put(AltStringDecoder.decode(new byte[]{}, 245), String.valueOf(useTime));
                        ReportHelper.reportData(paramMap, context, 1, context.getPackageName(), null);
                    }
                })
                .setCancelable(false)
                .create();
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
    }

    @Override
    public void reportOrderComplete(final List<String> transNos, boolean sucResult) {
        // Without a registered handler, neither the order report nor the event is sent.
        if (orderHandler == null) {
            return;
        }

        // reportOrders is posted to the UI thread, while the joining and the event below run at
        // once on the calling thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrders(transNos, appId);
            }
        });

        // Joins the numbers with a separator and adds none after the last one: ["a","b"] gives
        // "a", separator, "b". An empty list gives an empty string, so no event is sent.
        StringBuilder tsnos = new StringBuilder();
        for (int i = 0; i < transNos.size(); i++) {
            tsnos.append(transNos.get(i));
            if (i < transNos.size() - 1) {
                tsnos.append(AltStringDecoder.decode(new byte[]{}, 73));
            }
        }

        // The cached check decides which of two event values is reported next to the joined
        // numbers.
        boolean hasCached = orderHandler.hasCachedTransNo(transNos);
        if (!TextUtils.isEmpty(tsnos.toString())) {
            ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 170),
                    hasCached ?
                            AltStringDecoder.decode(new byte[]{}, 114) :
                            AltStringDecoder.decode(new byte[]{}, 48),
                    tsnos.toString());
        }
    }

    @Override
    public void login(final Activity activity) {
        // The LoginRunnable holds this instance and the activity and runs on a worker thread, so
        // login returns at once.
        ThreadUtils.runOnWorkerThread(new LoginRunnable(UnionSdkImpl.this, activity));
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        // Always reports false with two empty strings; no request is made.
        communityCallback.onCommunityResult(false, "", "");
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        Map<String, String> params = new HashMap<String, String>();

        // Session info parsed for the cookie domain supplies the openId and token placed in the
        // request parameters.
        PluginInfo token = WebCookieHelper.parseSessionInfo(ResourceLookup.cookieDomain);

        String openId = token.resolveKey();
        params.put(StringDecoder.decode(new byte[]{}, 169), openId);
        String authToken = token.getToken();
        params.put(StringDecoder.decode(new byte[]{}, 4), authToken);

        // General account parameters are added to the same map after the two values above.
        UrlHelpers.appendAccountGeneralParams(activity, params);

        // Both a load failure and an unverified result end in onGetRealNameInfoFailed. Only a
        // verified result calls onGetRealNameInfoSucc, passing true and the authType.
        DataLoadCallback callback = new DataLoadCallback() {

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(ParsedData object) {
                // The cast relies on the parser below, which returns a RealNameResult.
                RealNameResult realNameResult = (RealNameResult)object;
                int authType = realNameResult.getAuthType();
                if (realNameResult.isRealNameVerified()) {
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(true, authType);
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }
        };

        DataParser dataParser = new DataParser() {

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }

            @Override
            public ParsedData parseData(JSONObject jsonObject) {
                RealNameResult realNameResult = new RealNameResult();
                realNameResult.setResultCode(JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 199)));
                realNameResult.setAuthType(JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 65)));
                return realNameResult;
            }
        };

        // The params, callback and parser built above all go into one request to the decoded
        // endpoint.
        HttpRequester.request(AltStringDecoder.decode(new byte[]{}, 204), params, callback, dataParser);
    }

    @Override
    public void queryOrderResult(String transNo) {
        // Unlike reportOrderComplete, a missing handler here is an error rather than a silent
        // return.
        if (this.orderHandler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 186));
        }

        // The fetch is posted to the UI thread, and the event below is reported at once without
        // waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.fetchOrders(transNo, appId);
            }
        });

        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 222), AltStringDecoder.decode(new byte[]{}, 241));
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is ignored; the same short toast is shown using the stored context.
        Toast.makeText(context, StringDecoder.decode(new byte[]{}, 253), Toast.LENGTH_SHORT).show();
    }

    @Override
    public PluginInfo getUserInfo(String appId) {
        // The appId argument is ignored; the login info comes from AccountLoginManager.
        return AccountLoginManager.getInstance().getLoginInfo();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        // Always reports status 3.
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }
}
