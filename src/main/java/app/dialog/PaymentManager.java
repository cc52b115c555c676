package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.android.hgj.inapp.IInApp;
import com.pay.flow.BasePayAgent;
import com.zm.kbhcr.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.bootstrap.SdkCore;
import app.launch.CodedArgs;

/**
 * The pay manager: it hosts the pay agent in-app, hands it the game's orders under the spending caps, and gives the
 * results to the game (code 11: result code, price, message, order number). It also runs the agent's exit actions.
 */
public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    /** The in-app host context that the agent is started with. */
    private static class InAppContext extends ContextWrapper implements IInApp {
        InAppContext(Context base) {
            super(base);
        }
    }

    private BasePayAgent agent;
    private final UsageQuota quota = new UsageQuota();
    private Runnable exitAction;
    private Runnable permissionSettingsAction;
    private Runnable exitGameAction;
    private Runnable gameExit;

    public static PaymentManager getSharedInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return SdkCore.getSharedInstance().getApplication();
    }

    /** A pay setting of the app (its manifest meta-data), "" when it has none. */
    public String getChannelName(String key) {
        Bundle config = SdkCore.getSharedInstance().getConfig();
        Object value = config == null ? null : config.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void setAgent(BasePayAgent agent) {
        this.agent = agent;
    }

    public BasePayAgent getAgent() {
        return agent;
    }

    /** Starts the agent in the app's in-app host context. */
    public boolean initAgent(Context context) {
        quota.init("pay_quota");
        return agent != null && agent.init(new InAppContext(context));
    }

    public void onAgentReady(BasePayAgent agent) {
        this.agent = agent;
    }

    public boolean isPayReady() {
        return agent != null && agent.isInited();
    }

    /** Pays an order unless it goes over the spending caps (then the caps' dialog tells the player). */
    public void pay(Activity activity, PayParams params) {
        if (agent == null) {
            params.setResultCode(1);
            onPayFinish(params);
            return;
        }
        if (quota.checkLimit(params.getTimeout())) {
            params.setResultCode(1);
            EventBus.getDefault().post(result(params));
            return;
        }
        agent.pay(activity, params);
    }

    /** An order for one of the game's fee items; the price (fen) is the game's, else the fee item's. */
    public void orderPay(Activity activity, String feeId, int price) {
        PayParams params = new PayParams();
        params.setProductName(feeId);
        params.setSubject(feeId);
        params.putExtra("feeId", feeId);
        if (price <= 0 && agent != null) {
            String item = agent.getFeeItem(feeId);
            if (!item.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(item);
                    price = json.optInt("price");
                    params.setProductName(json.optString("name", feeId));
                    params.setSubject(json.optString("desc", feeId));
                } catch (Exception ignored) {
                }
            }
        }
        if (price <= 0) {
            params.setResultCode(1);
            onPayFinish(params);
            return;
        }
        params.setTimeout(price);
        pay(activity, params);
    }

    public void onPayFinish(PayParams params) {
        quota.recordUsage(params);
        EventBus.getDefault().post(result(params));
    }

    private static CodedArgs result(PayParams params) {
        return new CodedArgs(11, String.valueOf(params.getResultCode()), String.valueOf(params.getTimeout()),
                params.getResultMessage(), params.getOrderNo());
    }

    public void showPayFailDialog() {
        quota.showDialog(getApplication().getString(R.string.pay_failed));
    }

    /** What ends the game's process. */
    public void setPayCallback(Runnable exitAction) {
        this.exitAction = exitAction;
    }

    /** What the game does when it closes. */
    public void setGameExit(Runnable gameExit) {
        this.gameExit = gameExit;
    }

    public void setOpenPermissionSettingsCallback(Runnable action) {
        this.permissionSettingsAction = action;
    }

    public void setOpenExitGameCallback(Runnable action) {
        this.exitGameAction = action;
    }

    public void runPrivilegeAction() {
        if (permissionSettingsAction != null) {
            permissionSettingsAction.run();
        }
    }

    /** The game asks to leave: the agent's exit dialog. */
    public void openExitGame() {
        if (exitGameAction != null) {
            exitGameAction.run();
        }
    }

    /** The exit was confirmed; the agent ends the processes itself. */
    public void onExitConfirmed() {
        if (gameExit != null) {
            gameExit.run();
        }
    }

    /** The game closes and its process ends. */
    public void exitGame() {
        onExitConfirmed();
        if (exitAction != null) {
            exitAction.run();
        }
    }
}
