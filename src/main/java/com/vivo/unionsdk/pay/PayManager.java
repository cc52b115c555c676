/*
 * Runs one payment at a time through a process-wide singleton. startPay or startPayForResult first
 * clears the previous payment state, then builds a parameter map from the VivoPayInfo, the
 * optional OrderParams and the debug flag, and appends it to a base URL. That URL is opened in the
 * client and kept so reopenPay can show it again. setPayResult stores the reported outcome, and
 * finishPay delivers it to the VivoPayCallback and resets the state, unless it is consuming a
 * pending reopen.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.auth.AccountLoginManager;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 支付管理类
 */
public class PayManager {
    /**
     * Payment currently in progress; resetState clears it, which also disables reopenPay.
     */
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Outcome reported through setPayResult; it stays null until a result arrives, and finishPay
     * then builds a fallback.
     */
    private OrderResultInfo orderResult;
    private boolean paying;
    private String payUrl;
    /**
     * Counts reopenPay calls that finishPay must absorb before it delivers the result.
     */
    private int resumeCount;
    /**
     * Caller and slot values added to every pay URL; resetState keeps them, and only release or a
     * new parse or set replaces them.
     */
    private OrderParams orderParams;
    /**
     * Read only while a pay URL is built, so a change affects the next payment, and neither reset
     * nor release clears it.
     */
    private boolean debugMode;

    private static PayManager instance;

    /**
     * 采用单例模式
     *
     * @return 返回 PayManager
     */
    public synchronized static PayManager getInstance() {
        // The synchronized method keeps concurrent first calls from creating two instances.
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }


    /**
     * 重置原有状态
     */
    private void resetState() {
        // payCallback, orderParams and debugMode are left untouched here.
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    /**
     * <p>Description: 用来检测当前是否正在进行支付</p>
     */
    public boolean isPaying() {
        return paying;
    }

    public void release() {
        //释放资源
        resetState();
        // Only release drops the order parameters; payCallback and debugMode survive it.
        orderParams = null;
    }

    /**
     * Reports a fixed event with an empty parameter array each time a pay URL is opened.
     */
    private void sendPayStats(Context context) {
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 109), new String[]{});
    }

    public void parseOrderParams(String jsInfos) {
        // Replaces any earlier OrderParams with the values parsed from the given string.
        orderParams = WebCookieHelper.parseUserInfo(jsInfos);
    }

    public void setOrderParams(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return;
        }
        // Builds the order parameters from the plugin and also passes the same plugin to the login
        // manager; a null plugin leaves both unchanged.
        orderParams = new OrderParams(pluginInfo.getSlotId(), pluginInfo.getSlotId(), pluginInfo.getPkgName());
        AccountLoginManager.getInstance().setLoginInfo(pluginInfo);
    }

    /**
     * 调起支付
     *
     * @param context  上下文
     * @param payInfo  支付信息
     * @param callback 支付结果的回调
     */
    public void startPay(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Starting over discards any unfinished payment, so its callback is never invoked.
        resetState();
        this.payCallback = callback;
        this.payInfo = payInfo;
        ReportHelper.reportPayInfo(context, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 132));
        String amount = payInfo.getOrderAmount();
        params.put(StringDecoder.decode(new byte[]{}, 165), amount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder2.decode(new byte[]{}, 50), productDesc);
        params.put(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 102));
        // Exactly one of two fixed key and value pairs is added, depending on whether the payment
        // carries a transaction number.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 113));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 59));

        }
        // These entries are added only if parseOrderParams or setOrderParams ran earlier;
        // otherwise the URL lacks them.
        putOrderParams(params);

        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.decode(new byte[]{}, 188), packageVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 182));
        // The debug flag chooses between two fixed values for the same key.
        params.put(StringDecoder2.decode(new byte[]{}, 151), debugMode ? StringDecoder.decode(new byte[]{120, 119, 61, 61, 10}, 246) : StringDecoder.decode(new byte[]{111, 81, 61, 61, 10}, 145));
        Map<String, String> extraMap = payInfo.getExtraMap();
        // Only one entry of the extra map is copied, and only when its key is present;
        // startPayForResult never copies it.
        if (extraMap != null && extraMap.containsKey(StringDecoder.decode(new byte[]{}, 160))) {
            String extraValue = extraMap.get(StringDecoder2.decode(new byte[]{}, 65));
            params.put(StringDecoder2.decode(new byte[]{}, 110), extraValue);
        }
        String payUrl = StringDecoder2.decode(new byte[]{}, 6);
        // Kept so reopenPay can reopen exactly the same URL without rebuilding the parameters.
        this.payUrl = UrlHelpers.appendParams(payUrl, params);
        // Set before the URL opens, so isPaying already reports true while the client handles it.
        paying = true;
        AccountLoginManager.getInstance().openUrlInClient(context, this.payUrl, 1);
        // The application context is used so the report does not hold the activity.
        sendPayStats(context.getApplicationContext());
    }

    private void putOrderParams(Map<String, String> params) {
        if (params != null && orderParams != null) {
            String callerPkg = orderParams.getPkgName();
            params.put(StringDecoder2.decode(new byte[]{}, 39), callerPkg);
            String slodId = orderParams.getSlotId();
            params.put(StringDecoder.decode(new byte[]{}, 115), slodId);
            String reqId = orderParams.getRequestId();
            params.put(StringDecoder2.decode(new byte[]{}, 153), reqId);
        }
    }

    /**
     * Works like startPay, but adds the request code as text (for example, 1001 becomes "1001")
     * and does not copy the extra map entry.
     */
    public void startPayForResult(Activity context, VivoPayInfo payInfo, VivoPayCallback callback, int requestCode) {
        resetState();
        this.payCallback = callback;
        this.payInfo = payInfo;
        ReportHelper.reportPayInfo(context, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 92));
        String value = String.valueOf(requestCode);
        params.put(StringDecoder.decode(new byte[]{}, 68), value);
        String amount = payInfo.getOrderAmount();
        params.put(StringDecoder2.decode(new byte[]{}, 178), amount);
        String productDesc = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 217), productDesc);
        params.put(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 106));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 230));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 183));

        }
        putOrderParams(params);
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.decode(new byte[]{}, 23), packageVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 170));
        params.put(StringDecoder.decode(new byte[]{}, 76), debugMode ? StringDecoder2.decode(new byte[]{}, 131) : StringDecoder2.decode(new byte[]{}, 81));
        String payUrl = StringDecoder2.decode(new byte[]{}, 244);
        this.payUrl = UrlHelpers.appendParams(payUrl, params);
        paying = true;
        AccountLoginManager.getInstance().openUrlInClient(context, this.payUrl, 1);
        sendPayStats(context.getApplicationContext());
    }

    /**
     * 重新拉起支付
     *
     * @param context
     */
    public void reopenPay(final Activity context) {
        // Does nothing after finishPay or release, because resetState clears both payUrl and
        // payInfo.
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            // Each reopen makes finishPay skip one call; two reopens mean the first two finishPay
            // calls only decrement, and the third delivers the result.
            resumeCount++;
            AccountLoginManager.getInstance().openUrlInClient(context, payUrl, 1);
        }
    }

    /**
     * 接收到支付结果的处理
     *
     * @param resultCode 返回码
     * @param orderNo    订单号
     */
    public void setPayResult(int resultCode, String orderNo, String transNo) {
        // A result that arrives while no payment is active is dropped.
        if (payInfo == null || payCallback == null) {
            return;
        }
        String s = StringDecoder2.decode(new byte[]{}, 42) + resultCode + StringDecoder2.decode(new byte[]{}, 157) + orderNo + StringDecoder.decode(new byte[]{}, 102) + transNo;
        LOG.d(StringDecoder.decode(new byte[]{}, 113), s);
        // The price comes from the original payment info, not from the reported result; a later
        // call overwrites an earlier result.
        orderResult = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(orderNo).productPrice(payInfo.getOrderAmount()).resultCode(resultCode).build();
    }

    /**
     * 处理支付结果的回调
     *
     * @param context 上下文
     */

    public void finishPay(Context context) {
        // A pending reopen consumes this call, and the callback waits for a later one.
        if (resumeCount > 0) {
            resumeCount--;
            return;
        }
        // If no result was reported, a result with code -1 is built from the payment's own
        // transaction and order numbers.
        if (orderResult == null) {
            orderResult = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }
        payCallback.onVivoPayResult(orderResult.getResultCode(), orderResult);
        // The report uses the payment's transaction number, not the one carried in the result.
        reportResult(context, orderResult.getResultCode(), payInfo.getTransNo());
        String s = StringDecoder.decode(new byte[]{}, 126) + orderResult.getResultCode() + StringDecoder2.decode(new byte[]{}, 106) + orderResult.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 182), s);
        // Resetting here ends the payment, so isPaying returns false and reopenPay stops working.
        resetState();
    }


    /**
     * 上报支付结果
     */

    private void reportResult(Context context, int resultCode, String orderNo) {
        // The event data holds a fixed tag, the result code as text, and the number passed in,
        // which finishPay supplies as a transaction number.
        String[] params = new String[]{StringDecoder2.decode(new byte[]{}, 145), String.valueOf(resultCode), orderNo};
        ReportHelper.reportEvent(context, StringDecoder2.decode(new byte[]{}, 92), params);
    }

    /**
     * 设置调试模式
     *
     * @param result 是否开启debug模式。
     */
    public void setDebugMode(boolean result) {
        debugMode = result;
    }
}
