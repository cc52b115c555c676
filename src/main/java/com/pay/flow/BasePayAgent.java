package com.pay.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

import app.dialog.PayParams;
import app.dialog.PaymentManager;

/** A pay agent: it pays the game's orders through one pay channel and hands the result to the pay manager. */
public abstract class BasePayAgent {
    protected boolean mIsInited;
    private JSONArray feeInfo = new JSONArray();

    public abstract boolean init(Context context);

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract void pay(Activity activity, PayParams payParams);

    /** The asset that lists the game's fee items. */
    public abstract String getFeeInfoFileName();

    public boolean isInited() {
        return mIsInited;
    }

    /** Reads the fee items (a JSON array) from the agent's asset; false when there is none. */
    public boolean initFeeInfo(Context context) {
        String name = getFeeInfoFileName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try (InputStream in = context.getAssets().open(name)) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            feeInfo = new JSONArray(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void onInitFinish() {
        PaymentManager.getSharedInstance().onAgentReady(this);
    }

    public String getFeeInfo() {
        return feeInfo.toString();
    }

    /** The fee item with this id, or "" when there is none. */
    public String getFeeItem(String feeId) {
        for (int i = 0; i < feeInfo.length(); i++) {
            JSONObject item = feeInfo.optJSONObject(i);
            if (item != null && TextUtils.equals(feeId, item.optString("id"))) {
                return item.toString();
            }
        }
        return "";
    }

    public void onPayFinish(PayParams payParams) {
        payParams.setFromPayResult(this);
        PaymentManager.getSharedInstance().onPayFinish(payParams);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String guildName, int vipLevel, int zoneId, String extraInfo) {
    }
}
