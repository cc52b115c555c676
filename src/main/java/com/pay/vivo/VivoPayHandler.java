/*
 * Adapts the BasePayAgent payment flow to VivoUnionSDK. On an IInApp context, init registers the
 * order listener, login and channel-info queries, exit and settings callbacks, and a polling task
 * whose completion starts the login flow. A pay call keeps the PayParams in currentPayOrder and
 * builds a PayOrder. Its submitOrder either starts an SDK login when no saved id exists, setting
 * payPending so the login callback resubmits, or signs a parameter map and calls payV2 after a
 * short delay. Results from payCallback, onActivityResult or onResume set a result code on
 * currentPayOrder and end in onPayFinish, which clears payInProgress.
 */
package com.pay.vivo;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.dispatch.EventReporter;
import com.android.hgj.inapp.IInApp;
import com.pay.flow.BasePayAgent;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import app.messaging.MessageDispatcher;
import app.messaging.registry.callback.account.LoginCallback;
import app.sdk.core.base.util.ActivityTracker;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.sdk.core.base.util.PrefsStore;
import app.sdk.core.base.util.ProcessInfo;
import app.remoteconfig.SplashConfig;
import app.bootstrap.SdkCore;
import app.bootstrap.SdkCore.ResultCallback;
import app.cache.callback.ItemCallback;
import app.hook.LoginTipDialog;
import app.hook.PollingTask;
import app.hook.PollingTask.CompletionListener;
import app.hook.RequestSigner;
import app.cache.listener.StateListener;
import app.account.login.VivoLoginManager;
import app.payload.LinkInfo;
import app.payload.StatusInfo;
import app.payload.TaggedValue;
import app.payload.Target;
import app.payload.TargetBuilder;
import app.dialog.EventDispatcher;
import app.dialog.OrderManager;
import app.dialog.PayParams;
import app.dialog.PaymentManager;
import app.sdk.pay.process.util.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay agent for the vivo channel. Its shared mutable fields are read and written from SDK
 * callbacks, posted runnables and a background thread in onResume.
 */
public class VivoPayHandler extends BasePayAgent {
    public final String logTag = StringDecoder2.decode(new byte[]{}, 127);
    public final String keyName = StringDecoder.decode(new byte[]{}, 252);
    /**
     * Returned by getPayType as this agent's pay type id.
     */
    public final int payTypeId = 107;
    /**
     * Returned by getPayAttribute.
     */
    public final int payAttributeValue = 3;

    {
        StringDecoder.decode(new byte[]{}, 70);
    }

    /**
     * Created on the first login cancel and reused on later cancels, so repeated cancels show the
     * same dialog instance.
     */
    public LoginTipDialog dialogHolder;
    /**
     * Set true at the start of pay and false in onPayFinish. onResume uses it to detect a return
     * to the app while a payment has no result yet.
     */
    public Boolean payInProgress = false;
    /**
     * Assigned only by pay when the agent is initialised. payCallback, onActivityResult,
     * generateOrderId and PayOrder all read it, so they depend on a prior pay call having set it.
     */
    public PayParams currentPayOrder = null;
    /**
     * Counts onResume calls, so that only the first resume schedules the missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Run by scheduler from startPolling. Its finish callback starts the login flow, and
     * resultListener asks it to stop.
     */
    public PollingTask pollTask = new PollingTask();
    /**
     * Single-thread scheduler, so successive pollTask runs never overlap.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Set by submitOrder when no saved id exists, and consumed once by onLogin, which clears it
     * and resubmits the order.
     */
    public boolean payPending;
    /**
     * Set on login success or cancel. The 15-second retry in startLoginFlow calls login again only
     * while this is still false.
     */
    public boolean loginDone;

    /**
     * Registered through SdkCore.whenReady in startPolling. When SdkCore reports a result, the
     * code is ignored and pollTask is only asked to stop.
     */
    public ResultCallback resultListener = new ResultCallback() {
        @Override
        public void onResult(int resultCode) {
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 131));
            pollTask.setStopRequested(true);
        }
    };

    /**
     * Maps the SDK pay result onto currentPayOrder: 0 sets result code 0, -1 sets code 2, -100
     * queries missed orders, and anything else sets code 1.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int result, OrderResultInfo orderInfo) {
            String logMsg = StringDecoder.decode(new byte[]{}, 148) + (orderInfo != null ? orderInfo.getCpOrderNumber() : "") + StringDecoder.decode(new byte[]{}, 100) + result;
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 203), logMsg);

            // The success path records the SDK transaction number twice: once in OrderManager's
            // stored list and once as a Target keyed by product name, which authCallback later
            // looks up.
            if (result == 0) {
                currentPayOrder.setResultCode(0);
                currentPayOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 252));
                String msg = StringDecoder.decode(new byte[]{}, 248) + currentPayOrder.getProductName();
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 170), msg);
                // A null orderInfo leaves an empty transaction id, which is still stored and
                // attached to the Target.
                String extId = orderInfo != null ? orderInfo.getTransNo() : "";
                OrderManager.getInstance().addToStoredList(StringDecoder2.decode(new byte[]{}, 250), extId);
                OrderManager orderManager = OrderManager.getInstance();
                TargetBuilder targetBuilder = new TargetBuilder();
                targetBuilder.setAction(currentPayOrder.getProductName());
                targetBuilder.setExtra(extId);
                Target target = targetBuilder.build();
                orderManager.addOrderListener(StringDecoder.decode(new byte[]{}, 212), target);
            } else {
                if (result == -1) {
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 182) + (orderInfo != null ? orderInfo.getProductPrice() : StringDecoder2.decode(new byte[]{}, 20)));
                    currentPayOrder.setResultCode(2);
                    currentPayOrder.setResultMessage(StringDecoder2.decode(new byte[]{}, 77));
                } else {
                    // Returns without onPayFinish, so payInProgress stays true and the order stays
                    // open. The onResume timer can still close it with -2.
                    if (result == -100) {
                        queryMissedOrders();
                        return;
                    }
                    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 218) + (orderInfo != null ? orderInfo.getProductPrice() : StringDecoder2.decode(new byte[]{}, 14)));
                    currentPayOrder.setResultCode(1);
                    currentPayOrder.setResultMessage(StringDecoder2.decode(new byte[]{}, 118));
                }
            }

            // Reached by the 0, -1 and other branches. The -100 branch never gets here.
            onPayFinish(currentPayOrder);
        }
    };

    /**
     * Registered with OrderManager in init. For an enabled status, it matches the Target that
     * payCallback stored by name and reports that transaction to the SDK as complete.
     */
    public ItemCallback authCallback = new ItemCallback() {
        @Override
        public void deliver(StatusInfo statusInfo, LinkInfo linkInfo) {
            String logMsg = StringDecoder.decode(new byte[]{}, 109) + statusInfo.isEnabled();
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 196), logMsg);

            // Nothing is looked up or reported while the status is disabled.
            if (!statusInfo.isEnabled()) {
                return;
            }

            // A null linkInfo makes the lookup use an empty name.
            String extInfo = (linkInfo != null) ? linkInfo.getName() : "";

            Target orderTarget = OrderManager.getInstance().findOrderItem(StringDecoder.decode(new byte[]{}, 185), extInfo);
            if (orderTarget != null) {
                String orderNo = orderTarget.getExtra();
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 139));
                // The transaction number saved in the Target's extra is reported as a one-element
                // list.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(orderNo), true);
                // Drops the order from both OrderManager collections that payCallback filled: the
                // stored list and the order items.
                OrderManager.getInstance().removeOrderFromStore(StringDecoder2.decode(new byte[]{}, 40), orderNo);
                OrderManager.getInstance().removeOrderItem(StringDecoder2.decode(new byte[]{}, 12), orderNo);
            } else {
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 129));
            }
        }
    };

    /**
     * Attached to the login tip dialog shown after a cancelled login. onStart retries the SDK
     * login, while onStop kills all of the app's processes.
     */
    public StateListener loginCallback = new StateListener() {
        @Override
        public void onStart() {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 153));
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 34));
            EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder.decode(new byte[]{}, 234));
            VivoUnionSDK.login(SdkCore.getSharedInstance().getCurrentActivity());
        }

        @Override
        public void onStop() {
            ProcessUtils.killAllProcesses(SdkCore.getSharedInstance().getCurrentActivity());
        }
    };


    /**
     * Registers resultListener first, then runs pollTask every 200 ms with no initial delay. The
     * task receives its own future and a finish callback that calls startLoginFlow.
     */
    public final void startPolling() {
        SdkCore.getSharedInstance().whenReady(resultListener);
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);
        pollTask.setFinishCallback(new CompletionListener() {
            @Override
            public void onComplete() {
                startLoginFlow();
            }
        });
    }

    @Override
    public int getPayType() {
        return payTypeId;
    }

    @Override
    public int getPayAttribute() {
        return payAttributeValue;
    }

    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }

        // mIsInited is set before initFeeInfo runs, so after a failed fee load a second call
        // returns true here without retrying.
        if (isInited()) return true;

        mIsInited = true;
        payPending = false;
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 233));

        OrderManager.getInstance().addListener(authCallback);
        Application application = SdkCore.getSharedInstance().getApplication();

        // Privacy is accepted up front only for a user who is already logged in. Otherwise
        // startLoginFlow accepts it when the primary switch is on.
        if (VivoLoginManager.getInstance().isLoggedIn()) {
            VivoLoginManager.getInstance().agreePrivacy(application);
        }

        // startLogin registers the account callback before polling can trigger any SDK login, so
        // the first login result has a receiver.
        startLogin();
        queryChannelInfo();
        initSdkCallbacks(application);
        startPolling();
        exitProcess();

        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }

        return false;
    }

    /**
     * Called after each successful login. A successful lookup is forwarded to reportAgeStatus, and
     * a failure is ignored.
     */
    public final void requestRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkCore.getSharedInstance().getCurrentActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isReal, int age) {
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 139) + isReal + StringDecoder2.decode(new byte[]{}, 182) + age);
                reportAgeStatus(isReal, age);
            }
        });
    }

    /**
     * Does nothing once the PrefsStore flag is true. Otherwise it logs, reports an event and asks
     * the SDK for channel info.
     */
    public final void queryChannelInfo() {
        boolean flag = PrefsStore.getBoolean(StringDecoder2.decode(new byte[]{}, 231), false);
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 188) + flag);

        if (flag) {
            return;
        }

        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 105));
        EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder.decode(new byte[]{}, 17));

        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String accountId) {
                // The flag and the returned id are written before the emptiness check, so an empty
                // id is still recorded, but it is never passed to VivoLoginManager.
                PrefsStore.putBoolean(StringDecoder2.decode(new byte[]{}, 159), true);
                PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 240), accountId);
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 138) + accountId);

                if (TextUtils.isEmpty(accountId)) return;

                VivoLoginManager.getInstance().setAccountId(accountId);
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 24));
                EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 203));
            }
        });
    }

    /**
     * Called from onLogin with the login signature, writing it to MMKV.
     */
    public final void storeOrderNumber(String orderNumber) {
        PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 57), orderNumber);
    }

    /**
     * Logs when no saved value exists, but still passes the value, possibly empty, to
     * queryMissOrderResult.
     */
    public final void queryMissedOrders() {
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 100));
        String orderNo = readSavedOrderNumber();
        if (TextUtils.isEmpty(orderNo)) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 150));
        }
        VivoUnionSDK.queryMissOrderResult(orderNo);
    }

    /**
     * Returns an empty string, never null, when nothing is stored.
     */
    public final String readSavedOrderNumber() {
        return PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 150), "");
    }

    /**
     * Wraps the event name and result code in one TaggedValue, passed to both onEvent and dispatch
     * on the same dispatcher.
     */
    public void recordPayEvent(String eventName, int result) {
        TaggedValue eventValue = new TaggedValue(eventName, result);
        EventDispatcher.getInstance().onEvent(eventValue);
        EventDispatcher.getInstance().dispatch(eventValue);
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 109));
        if (requestCode == 10086) {
            // With null data an empty Bundle is used. getString then returns null and getBoolean
            // returns false, so the status comparison fails and the order finishes with code 1.
            Bundle bundle = data != null ? data.getBundleExtra(StringDecoder2.decode(new byte[]{}, 233)) : new Bundle();
            String orderNum = bundle.getString(StringDecoder.decode(new byte[]{}, 68));
            boolean success = bundle.getBoolean(StringDecoder.decode(new byte[]{}, 129));
            String statusCode = bundle.getString(StringDecoder.decode(new byte[]{}, 207));
            bundle.getString(StringDecoder2.decode(new byte[]{}, 86));

            if (success) {
                currentPayOrder.setResultCode(0);
                currentPayOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 182));
                onPayFinish(currentPayOrder);
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 225) + orderNum);
            } else if (StringDecoder2.decode(new byte[]{}, 19).equals(statusCode)) {
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 68) + orderNum);
                currentPayOrder.setResultCode(2);
                currentPayOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 223));
                onPayFinish(currentPayOrder);
            } else {
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 217) + orderNum);
                currentPayOrder.setResultCode(1);
                currentPayOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 57));
                onPayFinish(currentPayOrder);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            String action = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 229));
            if (StringDecoder2.decode(new byte[]{}, 186).equals(action)) {
                PaymentManager.getSharedInstance().runPrivilegeAction();
            }
        }
    }

    /**
     * Returns true when the context's class name matches neither the SplashConfig value nor the
     * launcher activity. getVersionName must be non-null because equals is called on it.
     */
    public final boolean isForeignActivity(Context context) {
        String currentActivity = SplashConfig.getInstance().getVersionName();
        String targetActivity = getLauncherActivityName(context);
        // A null context gives an empty class name, and getLauncherActivityName then returns null.
        String contextActivityName = (context != null) ? context.getClass().getName() : "";

        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 176)
                + currentActivity + StringDecoder.decode(new byte[]{}, 39) + contextActivityName + StringDecoder2.decode(new byte[]{}, 182) + targetActivity);

        boolean match = currentActivity.equals(contextActivityName) || contextActivityName.equals(targetActivity);
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 61) + match);

        return !match;
    }

    /**
     * Returns null for a null context, an unknown package or no matching activity. Otherwise it
     * returns the first resolved activity's class name.
     */
    public final String getLauncherActivityName(Context ctx) {
        if (ctx == null) return null;

        PackageInfo pkgInfo = null;
        try {
            pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (pkgInfo == null) return null;

        // The query is limited to this package, so only the app's own activities matching the
        // action and category are resolved.
        Intent launchIntent = new Intent(StringDecoder.decode(new byte[]{}, 58), null);
        launchIntent.addCategory(StringDecoder2.decode(new byte[]{}, 156));
        launchIntent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(launchIntent, 0);

        for (ResolveInfo info : list) {
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 162) + info);
        }

        ResolveInfo resolveInfo = list.isEmpty() ? null : list.get(0);
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }

        return null;
    }

    /**
     * Registers the account callback on the current activity. Success, cancel and logout each
     * record a pay event with result 0, 1 and 1.
     */
    public final void startLogin() {
        Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
        VivoLoginManager.getInstance().registerAccountCallback(activity, new LoginCallback() {
            @Override
            public void onLogin(String accountId, String signature, String timestamp) {
                loginDone = true;

                // The extra login event is reported only when both signature and timestamp are
                // non-empty. The rest of onLogin runs either way.
                if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(timestamp)) {
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 108));
                    EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 50));
                }

                recordPayEvent(StringDecoder2.decode(new byte[]{}, 179), 0);
                requestRealNameInfo();
                // Stored before any pending pay is resubmitted.
                storeOrderNumber(signature);

                if (payPending) {
                    payPending = false;
                    // A fresh PayOrder re-reads currentPayOrder and builds a new order id for the
                    // pay that was waiting on login.
                    new PayOrder().submitOrder();
                }
            }

            @Override
            public void onLoginCancel() {
                recordPayEvent(StringDecoder.decode(new byte[]{}, 179), 1);
                // Also marking a cancel as done stops the delayed retry in startLoginFlow from
                // reopening the login.
                loginDone = true;

                if (dialogHolder == null) {
                    dialogHolder = new LoginTipDialog(SdkCore.getSharedInstance().getCurrentContext());
                }

                dialogHolder.setCallback(loginCallback);
                dialogHolder.show();
            }

            @Override
            public void onLogout(int errorCode) {
                recordPayEvent(StringDecoder2.decode(new byte[]{}, 172), 1);
            }
        });
    }

    /**
     * Run when pollTask completes. It exits early outside the main process or on a foreign
     * activity, and otherwise branches on the primary switch.
     */
    public final void startLoginFlow() {
        if (!ProcessInfo.isMainProcess(SdkCore.getSharedInstance().getCurrentContext())) {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 57));
            return;
        }

        if (isForeignActivity(SdkCore.getSharedInstance().getCurrentContext())) {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 185));
            return;
        }

        boolean isPrimaryOn = ProcessUtils.isPrimarySwitchOn();
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 52) + isPrimaryOn);

        // With the switch on, it accepts privacy, logs in and schedules one retry 15000 ms later.
        // The retry fires only if neither a login result nor a cancel has set loginDone. Nothing
        // after this branch runs.
        if (isPrimaryOn) {
            Application application = SdkCore.getSharedInstance().getApplication();
            VivoLoginManager.getInstance().agreePrivacy(application);
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 53));
            EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder.decode(new byte[]{}, 39));
            VivoUnionSDK.login(SdkCore.getSharedInstance().getCurrentActivity());

            MessageDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginDone) {
                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 51));
                        VivoUnionSDK.login(SdkCore.getSharedInstance().getCurrentActivity());
                    }
                }
            }, 15000);

            return;
        }

        // With the switch off, a promo dialog is posted at most once, only for a user who is not
        // logged in and has no shown flag. The event with result 2 is recorded in every case.
        boolean hasShown = PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 89), false);
        if (!VivoLoginManager.getInstance().isLoggedIn() && !hasShown) {
            HandlerUtils.post3(new Runnable() {
                @Override
                public void run() {
                    SplashConfig.getInstance().showPromoDialog(SdkCore.getSharedInstance().getCurrentActivity(), StringDecoder.decode(new byte[]{}, 93));
                    PrefsStore.putBoolean(StringDecoder.decode(new byte[]{}, 150), true);
                }
            });
        }

        recordPayEvent(StringDecoder.decode(new byte[]{}, 63), 2);
    }


    @Override
    public void onPause(final Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayParams payParams) {
        // Cleared before the base call, so the delayed check in onResume sees the order as
        // finished.
        payInProgress = false;
        super.onPayFinish(payParams);
    }

    @Override
    public void onResume(final Activity activity) {
        // The first resume schedules queryMissedOrders after 5000 ms on a Handler bound to the
        // calling thread's looper.
        super.onResume(activity);

        this.resumeCount++;
        if (this.resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 33));
                    queryMissedOrders();
                }
            }, 5000);
        }

        // While a pay is open, a thread waits 1000 ms, then re-checks on the UI thread. The
        // re-check keeps an order that a callback finished in the meantime from being finished a
        // second time with -2.
        if (payInProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        SdkCore.getSharedInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (payInProgress && currentPayOrder != null) {
                                    currentPayOrder.setResultCode(-2);
                                    onPayFinish(currentPayOrder);
                                }
                            }
                        });
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds two status strings and reports them with a fixed third entry. Both start from
     * defaults, which are replaced by adult values or by minor values when the primary switch is
     * on.
     */
    public final void reportAgeStatus(boolean isAdult, int age) {
        String ageStatus = StringDecoder.decode(new byte[]{}, 159);
        boolean isPrimaryOn = ProcessUtils.isPrimarySwitchOn();

        if (isAdult) {
            ageStatus = StringDecoder.decode(new byte[]{}, 158);
        } else if (isPrimaryOn) {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 171));
            EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 51));
            ageStatus = StringDecoder.decode(new byte[]{}, 35);
        }

        String detailedAge = StringDecoder2.decode(new byte[]{}, 180);
        // For example, age 16 with the switch off keeps the default detailed value, and age 0 also
        // keeps it. Only 1 to 17 with the switch on sends the extra event.
        if (age >= 18) {
            detailedAge = StringDecoder2.decode(new byte[]{}, 84);
        } else if (age < 18 && age > 0 && isPrimaryOn) {
            HashMap<String, String> eventParams = new HashMap();
            eventParams.put(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 253));
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 81));
            EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder.decode(new byte[]{}, 22), eventParams);
            detailedAge = StringDecoder.decode(new byte[]{}, 189);
        }

        HashMap<String, String> reportParams = new HashMap();
        reportParams.put(StringDecoder.decode(new byte[]{}, 192), ageStatus);
        reportParams.put(StringDecoder2.decode(new byte[]{}, 94), detailedAge);
        reportParams.put(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 126));

        // The numeric age is added only when positive, so 0 or negative ages leave that key out.
        if (age > 0) {
            reportParams.put(StringDecoder2.decode(new byte[]{}, 88), String.valueOf(age));
        }

        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 45));
        EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 251), reportParams);
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 178);
    }

    /**
     * Concatenates a formatted date, the last three digits of the millisecond clock, four
     * characters of a formatted random value, two Utils segments with separators, and the pay
     * signature when present. It requires currentPayOrder to be non-null.
     */
    public final String generateOrderId() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 207));
        long timestamp = System.currentTimeMillis();
        String timestampStr = String.valueOf(timestamp);
        String orderId = "";

        orderId += sdf.format(new Date(timestamp));
        // For example, a clock value ending in 12345 contributes "345".
        orderId += timestampStr.substring(timestampStr.length() - 3, timestampStr.length());

        // Masking widens nextInt to an unsigned value, so -1 becomes 4294967295 before formatting.
        long randomValue = new Random().nextInt() & 0xFFFFFFFFL;
        orderId += String.format(StringDecoder.decode(new byte[]{}, 45), randomValue).substring(0, 4);
        orderId += StringDecoder2.decode(new byte[]{}, 182);
        orderId += Utils.getOrderIdSegment();
        orderId += StringDecoder.decode(new byte[]{}, 198);
        orderId += Utils.getOrderIdSuffix();

        if (currentPayOrder.getSignature() != null && !"".equals(currentPayOrder.getSignature())) {
            orderId += StringDecoder2.decode(new byte[]{}, 236);
            orderId += currentPayOrder.getSignature();
        }

        return orderId;
    }

    /**
     * payInProgress is set first. For an uninitialised agent, onPayFinish clears it again at once
     * with result -2, and currentPayOrder is left unchanged.
     */
    @Override
    public void pay(Activity activity, PayParams payParams) {
        payInProgress = true;

        if (!isInited()) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
        } else {
            currentPayOrder = payParams;
            new PayOrder().submitOrder();
        }
    }

    /**
     * Only installs a PaymentManager callback. When PaymentManager runs it, the current process is
     * killed and the JVM exits with status 0.
     */
    public final void exitProcess() {
        PaymentManager.getSharedInstance().setPayCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Attaches the activity tracker and installs two PaymentManager callbacks: one opens the app's
     * permission settings, the other shows the SDK exit dialog on the UI thread.
     */
    public final void initSdkCallbacks(Context context) {
        ActivityTracker.attach(SdkCore.getSharedInstance().getCurrentActivity());
        PaymentManager.getSharedInstance().setOpenPermissionSettingsCallback(new Runnable() {
            @Override
            public void run() {
                openPermissionSettings();
            }
        });
        PaymentManager.getSharedInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 215));
                SdkCore.getSharedInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkCore.getSharedInstance().getCurrentActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 219));
                            }

                            @Override
                            public void onExitConfirm() {
                                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 149));
                                // Not logged in with the switch off goes to exitGame. Any other
                                // state confirms the exit and then kills all processes, in that
                                // order.
                                if (!VivoLoginManager.getInstance().isLoggedIn() && !ProcessUtils.isPrimarySwitchOn()) {
                                    PaymentManager.getSharedInstance().exitGame();
                                } else {
                                    PaymentManager.getSharedInstance().onExitConfirmed();
                                    ProcessUtils.killAllProcesses(SdkCore.getSharedInstance().getCurrentActivity());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String guildName, int vipLevel, int zoneId, String extraInfo) {
        VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", "");
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    /**
     * Launches a settings-style intent whose data URI embeds the package name twice, with one
     * extra, from the current activity.
     */
    public final void openPermissionSettings() {
        Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
        Intent launchIntent = new Intent(StringDecoder.decode(new byte[]{}, 216));
        launchIntent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, 114) + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 230) + activity.getPackageName()));
        launchIntent.putExtra(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 87));
        activity.startActivity(launchIntent);
    }

    /**
     * Inner class, so it reads the outer currentPayOrder and shares payCallback. The constructor
     * fixes the order number, and submitOrder sends the payment.
     */
    public class PayOrder {
        public ProgressDialog loadingDialog;
        public String appId = PaymentManager.getSharedInstance().getChannelName(StringDecoder2.decode(new byte[]{}, 227));
        public String signKey;
        public String cpOrderNo;
        public String signature;

        public PayOrder() {
            String merchantId = PaymentManager.getSharedInstance().getChannelName(StringDecoder.decode(new byte[]{}, 198));
            signKey = PaymentManager.getSharedInstance().getChannelName(StringDecoder2.decode(new byte[]{}, 59));
            // Ids of 64 or more characters are cut to their first 60. For example, length 70
            // becomes 60, while length 63 is kept whole.
            cpOrderNo = generateOrderId();

            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }

            // getTimeout is treated as an amount in fen here and sent as the order amount in
            // submitOrder.
            double originalPrice = Double.parseDouble(formatPrice(currentPayOrder.getTimeout()));
            String timeoutStr = currentPayOrder.getTimeout() + "";
            String vendorName = currentPayOrder.getMerchantName();
            String subjectName = currentPayOrder.getSubject();
            String payPlatform = null;

            // Starts null and is replaced in submitOrder by the RequestSigner result.
            signature = payPlatform;
        }

        /**
         * Adds one of two prefixes to 1–9 and 10–99, and uses a fallback for 0 or less. For 100
         * and up, 1234 gives yuan 12, corner 3 and cent 4, producing "12" plus a separator plus
         * "34".
         */
        public final String formatPrice(int priceInFen) {
            if (priceInFen > 0 && priceInFen < 10) {
                return StringDecoder.decode(new byte[]{}, 194) + priceInFen;
            } else if (priceInFen >= 10 && priceInFen < 100) {
                return StringDecoder2.decode(new byte[]{}, 208) + priceInFen;
            } else if (priceInFen >= 100) {
                int decimal = priceInFen % 100;
                int yuan = priceInFen / 100;
                int corner = decimal / 10;
                int cent = priceInFen % 10;

                return yuan + StringDecoder2.decode(new byte[]{}, 27) + corner + cent;
            }

            return StringDecoder.decode(new byte[]{}, 97);
        }

        /**
         * An empty saved id defers payment: it sets payPending and starts an SDK login. Otherwise
         * it shows a progress dialog, then builds, signs and sends the order after 500 ms.
         */
        public void submitOrder() {
            String extUid = readSavedOrderNumber();
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 129) + extUid);

            if (TextUtils.isEmpty(extUid)) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 135));
                payPending = true;
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 43));
                EventReporter.getInstance().event(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 162));
                VivoUnionSDK.login(SdkCore.getSharedInstance().getCurrentActivity());
                return;
            }

            this.loadingDialog = ProgressDialog.show(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 65));
            final String notifyUrl = Utils.computeSignature(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 106));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // The id is read again at send time rather than reusing the value checked
                    // above.
                    String currentUid = readSavedOrderNumber();
                    HashMap<String, String> paramMap = new HashMap();
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 178), appId);
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 44), cpOrderNo);
                    paramMap.put(StringDecoder2.decode(new byte[]{}, 233), currentPayOrder.getTimeout() + "");
                    paramMap.put(StringDecoder.decode(new byte[]{}, 106), currentPayOrder.getProductName());
                    paramMap.put(StringDecoder.decode(new byte[]{}, 82), currentPayOrder.getSubject());
                    paramMap.put(StringDecoder.decode(new byte[]{}, 26), notifyUrl);

                    JSONObject extInfoJson = new JSONObject();
                    try {
                        extInfoJson.put(StringDecoder2.decode(new byte[]{}, 25), Utils.getPrimaryExtValue());
                        extInfoJson.put(StringDecoder.decode(new byte[]{}, 131), Utils.getSecondaryExtValue());
                        extInfoJson.put(StringDecoder2.decode(new byte[]{}, 100), currentPayOrder.getProductName());
                        extInfoJson.put(StringDecoder.decode(new byte[]{}, 131), currentPayOrder.getSignature());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    paramMap.put(StringDecoder2.decode(new byte[]{}, 229), extInfoJson.toString());
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 176) + extInfoJson.toString());
                    // The signature covers appId, order number, amount, names, notifyUrl and the
                    // ext JSON. payInfo is built from those same values.
                    signature = RequestSigner.signRequest(paramMap, signKey);

                    VivoPayInfo payInfo = new VivoPayInfo.Builder()
                            .setProductName(currentPayOrder.getProductName())
                            .setProductDesc(currentPayOrder.getSubject())
                            .setCpOrderNo(cpOrderNo)
                            .setNotifyUrl(notifyUrl)
                            .setOrderAmount(currentPayOrder.getTimeout() + "")
                            .setVivoSignature(signature)
                            .setAppId(appId)
                            .setExtInfo(extInfoJson.toString())
                            .setExtUid(currentUid)
                            .build();

                    LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 39) + payInfo.toMapParams().toString());
                    // The outcome arrives in payCallback, which writes it to currentPayOrder.
                    VivoUnionSDK.payV2(SdkCore.getSharedInstance().getCurrentActivity(), payInfo, payCallback);
                }
            }, 500L);
        }
    }
}
