/*
 * Holds one payment's fields: the game sets them through Builder and the SDK adds its own through
 * setters. toMapParams turns them into the string map sent with the request. getCallbackKey,
 * hasSecondNum and unitConvert work on the same fields that toMapParams sends.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** One payment that the game asks for; built with {@link Builder}. */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String notifyUrl;
    private String orderAmount;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String uid;
    private String token;
    private String transNo;
    private String accessOpenid;
    private String cpAgreementNo;
    /**
     * Defaults to false; toMapParams adds it as "true" or "false" in every case.
     */
    private boolean withHoldPay;
    private boolean pushBySdk;
    private Map<String, String> extraMap;

    public static class Builder {
        /**
         * build returns this same instance, so setter calls after build change a payment already
         * built.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String value) {
            info.productName = value;
            return this;
        }

        public Builder setProductDesc(String value) {
            info.productDesc = value;
            return this;
        }

        public Builder setCpOrderNo(String value) {
            info.cpOrderNo = value;
            return this;
        }

        public Builder setNotifyUrl(String value) {
            info.notifyUrl = value;
            return this;
        }

        public Builder setOrderAmount(String value) {
            info.orderAmount = value;
            return this;
        }

        public Builder setVivoSignature(String value) {
            info.vivoSignature = value;
            return this;
        }

        public Builder setAppId(String value) {
            info.appId = value;
            return this;
        }

        public Builder setExtInfo(String value) {
            info.extInfo = value;
            return this;
        }

        public Builder setExtUid(String value) {
            info.extUid = value;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /** A payment with a second order number needs a newer service. */
    public boolean hasSecondNum() {
        // True only when both the agreement number and the order number are non-empty; for
        // example, an order with no agreement number gives false.
        return !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(cpOrderNo);
    }

    /** The key that the payment's callback is kept under until its result comes. */
    public String getCallbackKey() {
        // Falls back to the transaction number when the order number is null or empty. For
        // example, cpOrderNo "" with transNo "T1" gives "T1", and if both are missing the result
        // is null.
        return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo;
    }

    /** Older services take the amount in yuan, not fen. */
    public void unitConvert() {
        // A null or non-numeric amount such as "1.5" makes parseLong throw, and the amount is left
        // unchanged. A second call therefore leaves "123.45" as it is.
        try {
            // Divides by 100.0 so the fen are kept: "12345" becomes "123.45" and "100" becomes
            // "1.0".
            orderAmount = String.valueOf(Long.parseLong(orderAmount) / 100.0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds only the non-null fields, under the request's key names, e.g. cpOrderNumber for
     * cpOrderNo and extuid for extUid.
     */
    public Map<String, String> toMapParams() {
        HashMap<String, String> map = new HashMap<>();
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "notifyUrl", notifyUrl);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "appId", appId);
        put(map, "extInfo", extInfo);
        put(map, "extuid", extUid);
        put(map, "uid", uid);
        put(map, "token", token);
        put(map, "transNo", transNo);
        put(map, "cpAgreementNo", cpAgreementNo);
        // Both flags are added in every case, even at their false defaults.
        map.put("pushBySdk", String.valueOf(pushBySdk));
        map.put("withHoldPay", String.valueOf(withHoldPay));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Shows only the fields that toMapParams sends.
        return "VivoPayInfo" + toMapParams();
    }
}
