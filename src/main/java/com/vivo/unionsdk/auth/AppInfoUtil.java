/*
 * A process-wide singleton that sits between a game and a separate client service, passing the
 * game's requests on as commands through CommandClient and routing the service's replies back to
 * the game's callbacks. init builds the main-thread Handler, the process helper, PayController and
 * LoginSession. handleStartup(0) then connects the command client, sends the launch, reconnect and
 * restore-login commands, and replays any request that arrived before the session was ready.
 * Public entry points post their work to the main Handler and check readiness through checkReady.
 * If the session is not ready, they store their arguments in the pending fields with a
 * pendingAction code and show a progress dialog. Replies from the service are looked up in maps
 * keyed by request, order or agreement number, or in single-slot callback fields, and each is
 * cleared after one delivery.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PluginCallback;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.order.MissOrderProcessor;
import com.vivo.sdkplugin.registry.DataMasker;
import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.AccountSession;
import com.vivo.unionsdk.ProcessHelper;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.auth.state.ActivityStateListener;
import com.vivo.unionsdk.auth.state.StateDispatcher;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.login.LoginSession;
import com.vivo.unionsdk.login.LoginTask;
import com.vivo.unionsdk.login.PluginConnection;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AppInfoUtil {

    /**
     * Created lazily by the synchronized getInstance, so every caller in the process shares one
     * set of callbacks, pending requests and helpers.
     */
    private static AppInfoUtil sInstance;

    /**
     * Source of recharge transaction numbers. It starts at 0 and lives for the whole process, so
     * numbers are unique only within one run of the app.
     */
    private static int sTransCounter;

    /**
     * Single-slot receiver for plugin pay info. sendCommandWithCallback sets it, onPluginPayInfo
     * reads it and clearPluginCallback empties it, so a newer send replaces the older listener.
     */
    private PluginCallback pluginCallback;

    /**
     * Holds at most one dialog at a time; showProgress dismisses the previous one before creating
     * the next, and the 3-second timer in showProgress closes it again.
     */
    private ProgressDialog progressDialog;

    /**
     * Which call to replay in handleStartup: -1 none, 0 requestLogin, 1 startPay, 2
     * startPayForResult, 3 startRecharge, 4 login, 5 startSignPay, 6 registerMissOrder. Each entry
     * point sets its code when not ready and resets it to -1 once it proceeds.
     */
    private int pendingAction = -1;

    /**
     * Activity captured by whichever deferred request ran last; a later deferred request
     * overwrites it along with the pending action code.
     */
    private Activity pendingActivity;

    private SignPayInfo pendingSignInfo;

    private VivoPayInfo pendingPayInfo;

    private VivoRechargeInfo pendingRechargeInfo;

    private SignPayResultCallback pendingSignCallback;

    private VivoPayCallback pendingPayCallback;

    /**
     * Pay type kept only for the deferred startPayForResult replay (pendingAction 2).
     */
    private int pendingPayType;

    /**
     * Arguments of a deferred login call (pendingAction 4); the replay needs pendingAccount and
     * pendingActivity to be non-null, while uid, token and openId may stay null.
     */
    private String pendingAccount;

    private String pendingUid;

    private String pendingToken;

    private String pendingOpenId;

    /**
     * Single-slot listener set by sendCommandWithResult; notifyResultCallback does not clear it,
     * so it keeps receiving codes until clearResultCallback runs.
     */
    private ResultCallback resultCallback;

    /**
     * Checked by showAssist together with the plugin and version tests; it starts true and init
     * sets it true again.
     */
    private boolean initialized = true;

    /**
     * Copied from VivoConfigInfo in init and exposed through isSelfCheck.
     */
    private boolean selfCheck = true;

    /**
     * Set once a secretary registration command has been sent; until then notifyMessageCount drops
     * incoming counts.
     */
    private boolean secretaryRequested = false;

    /**
     * True only after startMissOrderProcessor has run, and reset to false when registerMissOrder
     * finds the app version unsupported; reportMissOrders and queryMissOrders refuse to work while
     * false.
     */
    private boolean missOrderEnabled;

    /**
     * One-shot receiver for queryVibrateStatus; onVibrateStatus delivers one code and then clears
     * it.
     */
    private VibrateStatusCallback vibrateCallback;

    private MissOrderEventHandler missOrderHandler;

    private SecretaryHandler secretaryHandler;

    /**
     * Created by startMissOrderProcessor; every call makes a new instance, replacing the earlier
     * one.
     */
    private MissOrderProcessor missOrderProcessor;

    /**
     * Thread built once in handleStartup and reused on later startups; it hides the assist view
     * when the JVM shuts down.
     */
    private Thread shutdownHook;

    /**
     * Screen width at index 0 and height at index 1. setDisplaySize fills it, and showAssist falls
     * back to the size saved in AccountSession when it is still null.
     */
    private int[] displaySize;

    private LoginSession loginSession;

    private PayController payController;

    private String pkgName;

    private VivoExitCallback exitCallback;

    /**
     * Null until the first registerAccountCallback runs on the main thread; the HashSet keeps one
     * entry per distinct callback, and onAccountResult iterates it in no fixed order.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;

    private VivoCommunityCallback communityCallback;

    /**
     * Pay callbacks waiting for a result. startPay stores them under payInfo.getCallbackKey() and
     * startRecharge under the recharge transaction number. Success, failure and cancel each remove
     * one entry; onServiceDisconnected fails all of them with -100 and clears the map.
     */
    private HashMap<String, VivoPayCallback> payCallbacks;

    /**
     * Sign-pay callbacks keyed by the contract agreement number; onSignPayResult removes the entry
     * as it delivers, so each callback fires at most once.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks;

    /**
     * Callbacks for sendUnionCommand keyed by request id; a repeated id replaces the earlier
     * callback, and onCallbackResult removes the entry.
     */
    private Map<String, VivoCallback> callbacks;

    private Context appContext;

    private VivoRealNameInfoCallback realNameInfoCallback;

    private FillRealNameCallback realNameCallback;

    private ProcessHelper processHelper;

    /**
     * Bound to the main looper in init; postTask silently drops work while it is null.
     */
    private Handler mainHandler;

    /**
     * App type from VivoConfigInfo. Types 0 and 1 run the process helper, type 1 copies the plugin
     * identity into pay parameters, and type 2 uses the caller's ext uid. requestLogout sends a
     * command only for types other than 0 and 2.
     */
    private int appType;

    /**
     * Counts reconnect attempts in onServiceDisconnected. It is only ever incremented, so at most
     * five attempts are made in the lifetime of the singleton.
     */
    private int loginRetryCount;

    /**
     * Private so that only getInstance creates the object. The three callback maps exist from the
     * start, while accountCallbacks stays null until a callback is registered.
     */
    private AppInfoUtil() {
        this.shutdownHook = null;
        this.payCallbacks = new HashMap<>();
        this.signCallbacks = new HashMap<>();
        this.callbacks = new HashMap<>();
    }

    /**
     * Listens, once registerPackageReceiver has run, for the two package actions it registered.
     * Broadcasts about one fixed package restart login through startLoginTask half a second later.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            String pkg = null;
            if (data != null) {
                pkg = data.getSchemeSpecificPart();
            }
            
            String logMsg = StringDecoder2.decode(new byte[] {}, 223) + action + StringDecoder2.decode(new byte[] {}, 168) + pkg;
            LOG.i(StringDecoder.decode(new byte[] {}, 47), logMsg);
            
            String targetPkg = StringDecoder2.decode(new byte[] {}, 57);
            // The data part of the broadcast names the package; when the intent carries no data,
            // pkg stays null, equals returns false, and the broadcast is ignored.
            if (!targetPkg.equals(pkg)) {
                return;
            }
            
            String action1 = StringDecoder.decode(new byte[] {}, 86);
            if (action1.equals(action)) {
                // Removing before posting means a burst of broadcasts inside 500 ms results in a
                // single login start, run 500 ms after the last one.
                getHandler(AppInfoUtil.this).removeCallbacks(getResumeTask(AppInfoUtil.this));
                getHandler(AppInfoUtil.this).postDelayed(getResumeTask(AppInfoUtil.this), 500);
                return;
            }
            
            String action2 = StringDecoder.decode(new byte[] {}, 34);
            if (action2.equals(action)) {
                getHandler(AppInfoUtil.this).removeCallbacks(getResumeTask(AppInfoUtil.this));
                getHandler(AppInfoUtil.this).postDelayed(getResumeTask(AppInfoUtil.this), 500);
            }
        }
    };

    /**
     * Posted by packageReceiver. It starts login again and clears the paying flags PayController
     * holds; payController is null-checked because init creates it after the receiver is
     * registered.
     */
    private Runnable startLoginTask = new Runnable() {
        @Override
        public void run() {
            getLoginSession(AppInfoUtil.this).startLogin();
            if (getPayController(AppInfoUtil.this) != null) {
                getPayController(AppInfoUtil.this).resetPayingFlags();
            }
        }
    };

    /**
     * Static accessors and setters taking the instance are used from the anonymous Runnables and
     * listeners below; each returns or assigns the field as it is, without copying.
     */
    public static String getPkgName(AppInfoUtil appInfoUtil) {
        return appInfoUtil.pkgName;
    }

    public static MissOrderProcessor getMissOrderProcessor(AppInfoUtil appInfoUtil) {
        return appInfoUtil.missOrderProcessor;
    }

    public static VivoExitCallback getExitCallback(AppInfoUtil appInfoUtil) {
        return appInfoUtil.exitCallback;
    }

    public static HashSet getAccountCallbacks(AppInfoUtil appInfoUtil) {
        return appInfoUtil.accountCallbacks;
    }

    public static VivoCommunityCallback getCommunityCallback(AppInfoUtil appInfoUtil) {
        return appInfoUtil.communityCallback;
    }

    public static HashMap getPayCallbacks(AppInfoUtil appInfoUtil) {
        return appInfoUtil.payCallbacks;
    }

    public static void reportEntryOf(AppInfoUtil appInfoUtil) {
        appInfoUtil.reportEntry();
    }

    public static LoginSession getLoginSession(AppInfoUtil appInfoUtil) {
        return appInfoUtil.loginSession;
    }

    public static HashMap getSignPayCallbacks(AppInfoUtil appInfoUtil) {
        return appInfoUtil.signCallbacks;
    }

    public static Runnable getResumeTask(AppInfoUtil appInfoUtil) {
        return appInfoUtil.startLoginTask;
    }

    public static Handler getHandler(AppInfoUtil appInfoUtil) {
        return appInfoUtil.mainHandler;
    }

    public static ProcessHelper getProcessHelper(AppInfoUtil appInfoUtil) {
        return appInfoUtil.processHelper;
    }

    public static Map getCallbacks(AppInfoUtil appInfoUtil) {
        return appInfoUtil.callbacks;
    }

    public static VivoRealNameInfoCallback getRealNameInfoCallback(AppInfoUtil appInfoUtil) {
        return appInfoUtil.realNameInfoCallback;
    }

    public static boolean isAvailableOf(AppInfoUtil appInfoUtil) {
        return appInfoUtil.checkAvailable();
    }

    public static int getAppTypeOf(AppInfoUtil appInfoUtil) {
        return appInfoUtil.getAppType();
    }

    public static Context getAppContext(AppInfoUtil appInfoUtil) {
        return appInfoUtil.appContext;
    }

    public static PayController getPayController(AppInfoUtil appInfoUtil) {
        return appInfoUtil.payController;
    }

    /**
     * Posted to the main thread. The request is dropped when the session is not ready
     * (isAvailableOf may show a toast) or when PayController reports no extended pay ability;
     * neither case calls back to the caller.
     */
    public void vibrateEffect(int effectId) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    return;
                }
                if (!payController.hasPayExtAbility()) {
                    LOG.w(StringDecoder.decode(new byte[] {}, 62), StringDecoder.decode(new byte[] {}, 163));
                    return;
                }
                GameVibrateCommand cmd = new GameVibrateCommand();
                cmd.setEffectID(effectId);
                CommandClient.getInstance().sendCommandToServer(AppInfoUtil.getAppContext(AppInfoUtil.this).getPackageName(), cmd);
            }
        });
    }

    /**
     * Follows the same readiness and extended-ability checks as vibrateEffect, and sends a command
     * with no parameters.
     */
    public void cancelVibrate() {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    return;
                }
                if (!payController.hasPayExtAbility()) {
                    LOG.w(StringDecoder2.decode(new byte[] {}, 245), StringDecoder.decode(new byte[] {}, 145));
                    return;
                }
                CancelVibrateCommand cmd = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(AppInfoUtil.getAppContext(AppInfoUtil.this).getPackageName(), cmd);
            }
        });
    }

    /**
     * The callback is stored before the checks so local failures reach the caller through
     * onVibrateStatus: 1 when the session is not ready, 2 without extended pay ability. Otherwise
     * the service's answer is expected through onVibrateStatus later.
     */
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                setVibrateCallback(AppInfoUtil.this, callback);
                if (!isAvailableOf(AppInfoUtil.this)) {
                    onVibrateStatus(1);
                    return;
                }
                if (!payController.hasPayExtAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand cmd = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(AppInfoUtil.getAppContext(AppInfoUtil.this).getPackageName(), cmd);
            }
        });
    }

    /**
     * Unlike the vibrate methods, this one checks hasPayAbility rather than hasPayExtAbility
     * before sending the level.
     */
    public void showCoolLight(int level) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    return;
                }
                if (!payController.hasPayAbility()) {
                    LOG.w(StringDecoder.decode(new byte[] {}, 30), StringDecoder2.decode(new byte[] {}, 159));
                    return;
                }
                ShowCoolLightCommand cmd = new ShowCoolLightCommand();
                cmd.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(AppInfoUtil.getAppContext(AppInfoUtil.this).getPackageName(), cmd);
            }
        });
    }

    /**
     * Uses checkReady(false), so no toast is shown, and sends only when the login state is 0.
     * checkReady can still schedule a login restart or throw when the context or package does not
     * match.
     */
    private void showAssistView(String pkgName, int screenWidth, int screenHeight, boolean isFullScreen, String from) {
        if (!checkReady(false)) {
            return;
        }
        ShowAssitViewCommand cmd = new ShowAssitViewCommand();
        cmd.setCommandParams(screenWidth, screenHeight, isFullScreen, from);
        CommandClient.getInstance().sendCommandToServer(pkgName, cmd);
    }

    /**
     * Static access used by the shutdown hook, which hides the view with no delay.
     */
    public static void hideAssistViewOf(AppInfoUtil appInfoUtil, String pkgName, long delayTime, String from) {
        appInfoUtil.hideAssistView(pkgName, delayTime, from);
    }

    /**
     * Same readiness rule as showAssistView; the delay and source label are passed on unchanged
     * for the service to apply.
     */
    private void hideAssistView(String pkgName, long delayTime, String from) {
        if (!checkReady(false)) {
            return;
        }
        HideAssitViewCommand cmd = new HideAssitViewCommand();
        cmd.setCommandParams(delayTime, from);
        CommandClient.getInstance().sendCommandToServer(pkgName, cmd);
    }

    /**
     * One-shot delivery; a second status with no new query finds the field null and does nothing.
     */
    public void onVibrateStatus(int code) {
        if (this.vibrateCallback != null) {
            this.vibrateCallback.onReceivedVibrateStatus(code);
            this.vibrateCallback = null;
        }
    }

    /**
     * Only one result listener exists, so a second call before the first result arrives redirects
     * later codes to the newer callback.
     */
    public void sendCommandWithResult(BaseCommand cmd, ResultCallback callback, String pkgName) {
        resultCallback = callback;
        AuthManager.getInstance().sendCommand(pkgName, cmd);
    }

    /**
     * Reads the field into a local once, so the null check and the call see the same listener.
     */
    public void notifyResultCallback(int code) {
        ResultCallback cb = resultCallback;
        if (cb != null) {
            cb.onResult(code);
        }
    }

    public void clearResultCallback() {
        resultCallback = null;
    }

    /**
     * Registers the two actions and one data scheme that packageReceiver filters on; it
     * dereferences appContext, so it is only usable after init has set it.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        String addAction = StringDecoder2.decode(new byte[] {}, 32);
        filter.addAction(addAction);
        String replaceAction = StringDecoder.decode(new byte[] {}, 20);
        filter.addAction(replaceAction);
        String dataScheme = StringDecoder.decode(new byte[] {}, 127);
        filter.addDataScheme(dataScheme);
        appContext.registerReceiver(packageReceiver, filter);
    }

    /**
     * Sends a single-parameter report event; startPay and startPayForResult call it each time a
     * pay flow is accepted.
     */
    private void reportEntry() {
        String[] params = {StringDecoder2.decode(new byte[] {}, 41)};
        ReportHelper.reportEvent(appContext, StringDecoder.decode(new byte[] {}, 47), params);
    }

    public static void hideAssistOf(AppInfoUtil appInfoUtil, long delayTime, String from) {
        appInfoUtil.hideAssist(delayTime, from);
    }

    /**
     * State 4 is the state in which registerListeners shows the assist view, so a hide request
     * arriving in that state is ignored and the view stays up.
     */
    private void hideAssist(long delayTime, String from) {
        String msg = StringDecoder2.decode(new byte[] {}, 110) + from;
        LOG.d(StringDecoder2.decode(new byte[] {}, 244), msg);
        
        if (StateDispatcher.getInstance().getState() != 4) {
            hideAssistView(appContext.getPackageName(), delayTime, from);
        }
    }

    /**
     * Requires registerMissOrder to have started the processor. Empty input or a disabled feature
     * only logs, while an enabled flag without a processor throws a RuntimeException. The
     * completion send is posted to the main thread, but the report below runs at once.
     */
    public void reportMissOrders(List<String> orders) {
        if (orders == null || orders.isEmpty()) {
            LOG.e(StringDecoder2.decode(new byte[] {}, 177), StringDecoder2.decode(new byte[] {}, 35));
            return;
        }
        
        if (!missOrderEnabled) {
            LOG.e(StringDecoder.decode(new byte[] {}, 151), StringDecoder2.decode(new byte[] {}, 128));
            return;
        }
        
        if (missOrderProcessor == null) {
            String err = StringDecoder2.decode(new byte[] {}, 127);
            throw new RuntimeException(err);
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                getMissOrderProcessor(AppInfoUtil.this).sendCompleteOrder(orders);
            }
        });
        
        StringBuilder sb = new StringBuilder();
        // Joins the orders with a separator only between items, so ["a","b","c"] becomes a,
        // separator, b, separator, c, with none at the end.
        for (int i = 0; i < orders.size(); i++) {
            sb.append(orders.get(i));
            if (i < orders.size() - 1) {
                sb.append(StringDecoder.decode(new byte[] {}, 167));
            }
        }
        
        // When called on the main thread, the posted send has not run yet, so this check sees the
        // cache as it was before these orders were sent.
        boolean isCached = missOrderProcessor.hasCachedTransNo(orders);
        String orderStr = sb.toString();
        
        // A single empty order string is the only input that gives an empty joined string, since
        // two or more orders always add a separator; no event is reported then.
        if (!TextUtils.isEmpty(orderStr)) {
            ReportHelper.reportEvent(appContext, StringDecoder2.decode(new byte[] {}, 181), 
                isCached ? StringDecoder.decode(new byte[] {}, 17) : StringDecoder2.decode(new byte[] {}, 156), 
                orderStr);
        }
    }

    /**
     * Does nothing until startMissOrderProcessor has created a processor; fromPkg is handed over
     * unchanged.
     */
    public void processMissOrders(String fromPkg) {
        if (missOrderProcessor != null) {
            missOrderProcessor.processOrders(fromPkg);
        }
    }

    /**
     * Applies the same enabled and processor guards as reportMissOrders, posts the query to the
     * main thread and reports an event with no parameters at once.
     */
    public void queryMissOrders(String fromPkg) {
        if (!missOrderEnabled) {
            LOG.e(StringDecoder.decode(new byte[] {}, 95), StringDecoder2.decode(new byte[] {}, 131));
            return;
        }
        
        if (missOrderProcessor == null) {
            String err = StringDecoder2.decode(new byte[] {}, 94);
            throw new RuntimeException(err);
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                getMissOrderProcessor(AppInfoUtil.this).queryOrders();
            }
        });
        
        String[] params = {};
        ReportHelper.reportEvent(appContext, StringDecoder.decode(new byte[] {}, 39), params);
    }

    /**
     * The version check comes first and only turns the feature off. After that, a null context or
     * handler throws. When ready, the processor starts at once but keeps an earlier handler if one
     * was stored. When not ready, the handler replaces any earlier one and pendingAction 6 makes
     * handleStartup start the processor later.
     */
    public void registerMissOrder(Context context, MissOrderEventHandler handler) {
        if (!payController.isAppVersionSupported(context)) {
            String[] params = new String[0];
            ReportHelper.reportEvent(appContext, StringDecoder2.decode(new byte[] {}, 121), params);
            
            missOrderEnabled = false;
            LOG.e(StringDecoder.decode(new byte[] {}, 112), StringDecoder.decode(new byte[] {}, 55));
            return;
        }
        
        if (appContext == null) {
            String err = StringDecoder2.decode(new byte[] {}, 122);
            throw new RuntimeException(err);
        }
        
        if (handler == null) {
            String err = StringDecoder.decode(new byte[] {}, 210);
            throw new RuntimeException(err);
        }
        
        // checkAvailable passes true to checkReady, so a toast may appear if the session is not
        // ready yet.
        if (checkAvailable()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            startMissOrderProcessor();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            String tag = StringDecoder.decode(new byte[] {}, 212);
            LOG.i(tag, StringDecoder2.decode(new byte[] {}, 212));
        }
    }

    /**
     * The order matters: the service is told about miss-order handling before the local processor
     * exists, and the flag is set last so reportMissOrders and queryMissOrders accept work only
     * once the processor is in place.
     */
    private void startMissOrderProcessor() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), cmd);
        missOrderProcessor = new MissOrderProcessor(appContext, missOrderHandler);
        missOrderEnabled = true;
    }

    /**
     * Connects activity state changes from StateDispatcher to assist-view visibility, the process
     * helper and logout, and forwards configuration changes to the service. init calls it last
     * because the listeners use loginSession, processHelper and mainHandler.
     */
    private void registerListeners() {
        StateDispatcher.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // State 4 stops a running process helper for app types 0 and 1, shows the
                    // assist view, and tells the helper it is in the foreground, the last only for
                    // type 0.
                    case 4:
                        if (getAppTypeOf(AppInfoUtil.this) == 0 || getAppTypeOf(AppInfoUtil.this) == 1) {
                            if (getProcessHelper(AppInfoUtil.this).isRunning()) {
                                getProcessHelper(AppInfoUtil.this).stop();
                            }
                        }
                        showAssistOf(AppInfoUtil.this, StringDecoder2.decode(new byte[] {}, 65));
                        if (getAppTypeOf(AppInfoUtil.this) == 0) {
                            getProcessHelper(AppInfoUtil.this).onForeground();
                        }
                        break;
                    // State 5 hides the assist view after a 200 ms delay; type 0 also tells the
                    // helper it is in the background.
                    case 5:
                        hideAssistOf(AppInfoUtil.this, 200, StringDecoder.decode(new byte[] {}, 220));
                        if (getAppTypeOf(AppInfoUtil.this) == 0) {
                            getProcessHelper(AppInfoUtil.this).onBackground();
                        }
                        break;
                    // State 6 waits 200 ms and acts only if the dispatcher is still in state 6, so
                    // a quick change to another state cancels the logout. It then requests logout
                    // with code 20001 and restarts a stopped helper for types 0 and 1.
                    case 6:
                        getHandler(AppInfoUtil.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (StateDispatcher.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if (getAppTypeOf(AppInfoUtil.this) == 0 || getAppTypeOf(AppInfoUtil.this) == 1) {
                                        if (!getProcessHelper(AppInfoUtil.this).isRunning()) {
                                            getProcessHelper(AppInfoUtil.this).restart();
                                        }
                                    }
                                }
                            }
                        }, 200);
                        break;
                    // State 7 hides the assist view with no delay; for type 0 the helper is also
                    // moved to the background.
                    case 7:
                        hideAssistOf(AppInfoUtil.this, 0, StringDecoder.decode(new byte[] {}, 251));
                        if (getAppTypeOf(AppInfoUtil.this) == 0) {
                            getProcessHelper(AppInfoUtil.this).onBackground();
                        }
                        break;
                }
            }
        });
        
        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Only a session in state 0 forwards configuration changes; checkReady(false)
                // shows no toast but may still schedule a login restart.
                if (checkReadyOf(AppInfoUtil.this, false)) {
                    CommandClient.getInstance().sendCommandToServer(getAppContext(AppInfoUtil.this).getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {}
        });
    }

    /**
     * Runs when the connection to the service is lost. Every waiting pay callback is failed with
     * -100 and the map is cleared. If the login task is a PluginConnection at version 620 or later
     * and an activity is on screen, the assist view is shown again, up to five times. Exceptions
     * are logged and swallowed so the callback never throws.
     */
    public void onServiceDisconnected() {
        boolean hasActivity = StateDispatcher.getInstance().getCurrentActivity() != null;
        String msg = StringDecoder2.decode(new byte[] {}, 227) + hasActivity;
        LOG.i(StringDecoder2.decode(new byte[] {}, 1), msg);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String orderId = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                // The map key, either a pay callback key or a recharge transaction number, is sent
                // back as transNo so the game can tell which order failed.
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(orderId).build(), callback);
            }
            payCallbacks.clear();
            LoginTask task = loginSession.getTask();
            // A non-PluginConnection task, no current activity, or a version below 620 skips the
            // retry without incrementing loginRetryCount.
            if (task instanceof PluginConnection && hasActivity && !((PluginConnection) task).isVersionBelow620()) {
                if (loginRetryCount < 5) {
                    loginRetryCount++;
                    LOG.d(StringDecoder2.decode(new byte[] {}, 206), StringDecoder.decode(new byte[] {}, 180));
                    showAssist(StringDecoder2.decode(new byte[] {}, 243));
                }
            }
        } catch (Exception e) {
            String err = StringDecoder2.decode(new byte[] {}, 242) + e;
            LOG.e(StringDecoder2.decode(new byte[] {}, 228), err);
        }
    }

    /**
     * Only the context is cleared. Since init tests appContext, a later init runs its full setup
     * again and replaces the helpers, handler and session.
     */
    public void release() {
        appContext = null;
    }

    /**
     * Throws IllegalArgumentException when there is no context or its package differs from the one
     * stored in init, and returns true only for login state 0. States other than 0 and 2 log a
     * warning with a stack trace, and show a toast when asked. States other than 0, 1 and 2 also
     * post a login restart. Example: state 3 with a toast requested gives the toast, the warning
     * and a posted startLogin, then returns false.
     */
    private boolean checkReady(boolean showToastTip) {
        if (appContext == null) {
            String msg = StringDecoder2.decode(new byte[] {}, 174);
            throw new IllegalArgumentException(msg);
        }
        
        final int state = loginSession.getState();
        if (state != 2 && state != 0) {
            if (showToastTip) {
                Toast.makeText(appContext, ResourceLookup.getString(StringDecoder.decode(new byte[] {}, 164)), Toast.LENGTH_SHORT).show();
            }
            String msg = StringDecoder2.decode(new byte[] {}, 162) + state;
            Throwable err = new Throwable();
            LOG.w(StringDecoder.decode(new byte[] {}, 91), msg, err);
        }
        
        // The package test runs after the toast, so a mismatched context can still show the toast
        // before the exception is thrown.
        if (!isCurrentPackage(appContext)) {
            String msg = StringDecoder2.decode(new byte[] {}, 214);
            throw new IllegalArgumentException(msg);
        }
        
        // State 1 is left alone, and state 2 neither warns nor restarts; only other non-zero
        // states trigger a new login.
        if (state != 0 && state != 2 && state != 1) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    String tag = StringDecoder2.decode(new byte[] {}, 244);
                    LOG.i(tag, StringDecoder.decode(new byte[] {}, 125) + state);
                    getLoginSession(AppInfoUtil.this).startLogin();
                }
            });
        }
        
        return state == 0;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * A second call only logs a warning. On the first, the application context is stored before
     * anything uses it, mainHandler exists before any postTask can run, and the receiver and
     * helpers are built before loginSession. registerListeners comes last because its listeners
     * use them. context and configInfo are dereferenced, so neither may be null.
     */
    public void init(Context context, String gameId, boolean isDebug, VivoConfigInfo configInfo) {
        if (appContext != null) {
            LOG.w(StringDecoder2.decode(new byte[] {}, 53), StringDecoder2.decode(new byte[] {}, 8));
        } else {
            appContext = context.getApplicationContext();
            initialized = true;
            // The original context, not the application context, is passed to ConfigManager
            // together with the game id and config.
            ConfigManager.getInstance().init(context, gameId, configInfo);
            
            selfCheck = configInfo.isSelfCheck();
            appType = configInfo.getAppType();
            pkgName = appContext.getPackageName();
            
            String tag = StringDecoder2.decode(new byte[] {}, 114);
            LOG.i(tag, StringDecoder.decode(new byte[] {}, 50) + pkgName);
            
            mainHandler = new Handler(appContext.getMainLooper());
            processHelper = new ProcessHelper(appContext, appType);
            registerPackageReceiver();
            payController = new PayController(appContext);
            loginSession = new LoginSession(appContext, gameId, appType);
            
            // When SdkConfig is disabled, login does not start here; handleStartup stores the
            // retry delay in that case instead.
            if (SdkConfig.getInstance().isEnabled()) {
                loginSession.startLogin();
            }
            
            registerListeners();
        }
    }

    /**
     * While SdkConfig is disabled, the type is stored as a retry delay and nothing else happens.
     * Otherwise only type 0 with a context proceeds: connect the plugin registry and command
     * client, bind the login task, send launch and reconnect commands, restore a registered
     * plugin's login, resume payments, start the helper for types 0 and 1, register the shutdown
     * hook, show the assist view, then replay the pending request.
     */
    public void handleStartup(int type) {
        // The diagnostic message needs the context and the login session, so it is skipped when
        // init has not run.
        if (appContext != null) {
            String msg = StringDecoder.decode(new byte[] {}, 6) + type + 
                StringDecoder2.decode(new byte[] {}, 130) + 
                loginSession.getTask() + StringDecoder.decode(new byte[] {}, 61) + 
                getAppTypeFor(appContext, appContext.getPackageName()) + 
                StringDecoder2.decode(new byte[] {}, 116) + 
                "4771" + 
                StringDecoder2.decode(new byte[] {}, 196) + 
                StringDecoder.decode(new byte[] {}, 62) + 
                StringDecoder2.decode(new byte[] {}, 242) + 
                appContext.getPackageName();
                
            LOG.i(StringDecoder2.decode(new byte[] {}, 165), msg);
        }
        
        if (!SdkConfig.getInstance().isEnabled()) {
            String tag = StringDecoder.decode(new byte[] {}, 218);
            LOG.i(tag, StringDecoder2.decode(new byte[] {}, 188));
            SdkConfig.getInstance().setRetryDelay(type);
            return;
        }
        
        if (type != 0) {
            return;
        }
        
        if (appContext == null) {
            return;
        }
        
        PluginRegistry.getInstance().init(appContext);
        CommandClient.getInstance().init(appContext);
        // The command client is pointed at the current login task before any command is sent, so
        // the launch and restore commands below travel over it.
        CommandClient.getInstance().onInvokerChanged(loginSession.getTask());
        
        ClientLaunchCommand launchCmd = new ClientLaunchCommand();
        launchCmd.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(appContext));
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), launchCmd);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), new ClientReconnectRemoteCommand());
        
        // The restore command is sent only when the game's package has a registered plugin, and
        // the parent entry is added when the plugin has one and the registry can still find it.
        PluginInfo plugin = PluginRegistry.getInstance().findByPackage(appContext.getPackageName());
        if (plugin != null) {
            String tag = StringDecoder2.decode(new byte[] {}, 34);
            LOG.d(StringDecoder.decode(new byte[] {}, 205), tag + plugin.getOpenId());
            
            RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
            restoreCmd.setCommandPrams(plugin);
            
            if (plugin.hasParent()) {
                PluginInfo parentPlugin = PluginRegistry.getInstance().getEntry(plugin.getParentKey());
                if (parentPlugin != null) {
                    LOG.d(StringDecoder.decode(new byte[] {}, 124), StringDecoder.decode(new byte[] {}, 119) + parentPlugin.getOpenId());
                    restoreCmd.addParentParam(parentPlugin);
                }
            }
            
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), restoreCmd);
        }
        
        payController.onResume();
        ReportHelper.clearCookies(appContext);
        
        if (appType == 0 || appType == 1) {
            processHelper.start();
        }
        
        // The hook thread is created once. Runtime.addShutdownHook throws IllegalArgumentException
        // for a thread that is already registered, so on a later type-0 startup the catch logs the
        // error and startup carries on.
        if (shutdownHook == null) {
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    String tag = StringDecoder2.decode(new byte[] {}, 3);
                    LOG.i(tag, StringDecoder.decode(new byte[] {}, 1));
                    hideAssistViewOf(AppInfoUtil.this, getPkgName(AppInfoUtil.this), 0, StringDecoder.decode(new byte[] {}, 111));
                }
            });
        }
        
        try {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[] {}, 248), StringDecoder.decode(new byte[] {}, 136), e);
        }
        
        showAssist(StringDecoder2.decode(new byte[] {}, 75));
        
        // resume the call that was deferred until the SDK was ready
        int action = pendingAction;
        // The replayed calls reset pendingAction themselves when they proceed, or set it again if
        // still not ready. Only actions 1 and 5 clear their stored arguments here; the others keep
        // them until overwritten. Action 6 leaves pendingAction at 6, so each later type-0 startup
        // starts a fresh processor.
        if (action == 0) {
            dismissProgressFor(this, pendingActivity);
            if (pendingActivity != null) {
                requestLogin(pendingActivity);
            }
        } else if (action == 1) {
            dismissProgressFor(this, pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPay(pendingActivity, pendingPayInfo, pendingPayCallback);
                pendingActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (action == 2) {
            dismissProgressFor(this, pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPayForResult(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayType);
            }
        } else if (action == 3) {
            dismissProgressFor(this, pendingActivity);
            if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                startRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (action == 4) {
            dismissProgressFor(this, pendingActivity);
            if (pendingActivity != null && pendingAccount != null) {
                login(pendingActivity, pendingAccount, pendingUid, pendingToken, pendingOpenId);
            }
        } else if (action == 5) {
            dismissProgressFor(this, pendingActivity);
            if (pendingActivity != null && pendingSignInfo != null && pendingSignCallback != null) {
                startSignPay(pendingActivity, pendingSignInfo, pendingSignCallback);
                pendingActivity = null;
                pendingSignInfo = null;
                pendingSignCallback = null;
            }
        } else if (action == 6) {
            startMissOrderProcessor();
        }
    }

    /**
     * A null context returns without calling back, and a session that is not ready drops the
     * request inside the posted task. When the client's version code is 640 or below, the callback
     * answers at once with empty info. Otherwise the callback is stored under requestId for
     * onCallbackResult.
     */
    public void sendUnionCommand(final Context context, final String requestId, final String cmdType, final VivoCallback callback) {
        LOG.d(StringDecoder.decode(new byte[] {}, 102), StringDecoder.decode(new byte[] {}, 53) + requestId);
        
        if (context == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    return;
                }
                
                int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[] {}, 189));
                if (versionCode <= 640) {
                    callback.onCallbackResult(requestId, StringDecoder2.decode(new byte[] {}, 54), "");
                    return;
                }
                
                getCallbacks(AppInfoUtil.this).put(requestId, callback);
                VivoUnionCommand cmd = new VivoUnionCommand();
                cmd.setCommandParams(requestId, cmdType);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * The entry is removed even when no callback is stored under the id, so each id gets at most
     * one delivery.
     */
    public void onCallbackResult(String requestId, String resultCode, String info) {
        VivoCallback cb = callbacks.get(requestId);
        if (cb != null) {
            cb.onCallbackResult(requestId, resultCode, info);
        }
        callbacks.remove(requestId);
    }

    /**
     * Does nothing before init; a session already in state 0 is left as it is, and any other state
     * starts login again.
     */
    public void checkLoginState() {
        if (loginSession != null) {
            if (loginSession.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[] {}, 71), StringDecoder.decode(new byte[] {}, 54));
                return;
            }
            loginSession.startLogin();
        }
    }

    /**
     * Keeps the size in memory for showAssist and also saves it through AccountSession so a later
     * run can fall back to it.
     */
    public void setDisplaySize(int width, int height) {
        if (displaySize == null) {
            displaySize = new int[2];
        }
        displaySize[0] = width;
        displaySize[1] = height;
        AccountSession.getInstance(appContext).saveDisplaySize(width, height);
    }

    public static void dismissProgressFor(AppInfoUtil appInfoUtil, Activity activity) {
        appInfoUtil.dismissProgress(activity);
    }

    public static void showProgressFor(AppInfoUtil appInfoUtil, Activity activity) {
        appInfoUtil.showProgress(activity);
    }

    /**
     * A finishing or null activity gets no dialog. The dialog cannot be cancelled by touch or the
     * back key. After 3000 ms it is dismissed, and a toast appears if login has still not reached
     * state 0.
     */
    private void showProgress(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        dismissProgress(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        String title = ResourceLookup.getString(StringDecoder.decode(new byte[] {}, 92));
        progressDialog.setMessage(title);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressFor(AppInfoUtil.this, activity);
                if (loginSession != null && loginSession.getState() != 0) {
                    String msg = ResourceLookup.getString(StringDecoder2.decode(new byte[] {}, 60));
                    Toast.makeText(getAppContext(AppInfoUtil.this), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000);
    }

    /**
     * The dismiss is skipped when the activity is null or finishing, so the dialog field keeps its
     * reference in that case.
     */
    private void dismissProgress(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void showAssistOf(AppInfoUtil appInfoUtil, String from) {
        appInfoUtil.showAssist(from);
    }

    /**
     * Each static setter assigns the field and returns the new value, the way an assignment
     * expression would.
     */
    public static VivoExitCallback setExitCallback(AppInfoUtil appInfoUtil, VivoExitCallback callback) {
        appInfoUtil.exitCallback = callback;
        return appInfoUtil.exitCallback;
    }

    public static VivoRealNameInfoCallback setRealNameInfoCallback(AppInfoUtil appInfoUtil, VivoRealNameInfoCallback callback) {
        appInfoUtil.realNameInfoCallback = callback;
        return appInfoUtil.realNameInfoCallback;
    }

    public static VibrateStatusCallback setVibrateCallback(AppInfoUtil appInfoUtil, VibrateStatusCallback callback) {
        appInfoUtil.vibrateCallback = callback;
        return appInfoUtil.vibrateCallback;
    }

    public static boolean checkReadyOf(AppInfoUtil appInfoUtil, boolean showToastTip) {
        return appInfoUtil.checkReady(showToastTip);
    }

    public static int setPendingPayType(AppInfoUtil appInfoUtil, int val) {
        appInfoUtil.pendingPayType = val;
        return appInfoUtil.pendingPayType;
    }

    public static Activity setPendingActivity(AppInfoUtil appInfoUtil, Activity activity) {
        appInfoUtil.pendingActivity = activity;
        return appInfoUtil.pendingActivity;
    }

    public static VivoRechargeInfo setPendingRechargeInfo(AppInfoUtil appInfoUtil, VivoRechargeInfo info) {
        appInfoUtil.pendingRechargeInfo = info;
        return appInfoUtil.pendingRechargeInfo;
    }

    public static Map buildPayParamsOf(AppInfoUtil appInfoUtil, VivoPayInfo info) {
        return appInfoUtil.buildPayParams(info);
    }

    public static SignPayResultCallback setPendingSignCallback(AppInfoUtil appInfoUtil, SignPayResultCallback callback) {
        appInfoUtil.pendingSignCallback = callback;
        return appInfoUtil.pendingSignCallback;
    }

    public static VivoPayCallback setPendingPayCallback(AppInfoUtil appInfoUtil, VivoPayCallback callback) {
        appInfoUtil.pendingPayCallback = callback;
        return appInfoUtil.pendingPayCallback;
    }

    public static VivoCommunityCallback setCommunityCallback(AppInfoUtil appInfoUtil, VivoCommunityCallback callback) {
        appInfoUtil.communityCallback = callback;
        return appInfoUtil.communityCallback;
    }

    public static HashSet setAccountCallbacks(AppInfoUtil appInfoUtil, HashSet set) {
        appInfoUtil.accountCallbacks = set;
        return appInfoUtil.accountCallbacks;
    }

    public static void logPayInfoOf(AppInfoUtil appInfoUtil, VivoPayInfo info) {
        appInfoUtil.logVivoPayInfo(info);
    }

    /**
     * The version of checkReady that shows a toast, used by the public entry points that defer
     * their work.
     */
    private boolean checkAvailable() {
        return checkReady(true);
    }

    public static SignPayInfo setPendingSignInfo(AppInfoUtil appInfoUtil, SignPayInfo info) {
        appInfoUtil.pendingSignInfo = info;
        return appInfoUtil.pendingSignInfo;
    }

    public static int setPendingAction(AppInfoUtil appInfoUtil, int val) {
        appInfoUtil.pendingAction = val;
        return appInfoUtil.pendingAction;
    }

    public static VivoPayInfo setPendingPayInfo(AppInfoUtil appInfoUtil, VivoPayInfo info) {
        appInfoUtil.pendingPayInfo = info;
        return appInfoUtil.pendingPayInfo;
    }

    /**
     * Returns the current value and then increments it, so the first call gives 0 and the second
     * 1.
     */
    public static int nextTransNo() {
        int i = sTransCounter;
        sTransCounter = i + 1;
        return i;
    }

    /**
     * Fills in the payer's identity according to the app type and then turns the info into a map.
     * Type 1 copies uid, ext uid and token from the package's registered plugin and returns its
     * openId. Type 2 copies ext uid into uid. Other types only log. The openId entry is null
     * unless type 1 found a plugin, and the passed info is changed in place.
     */
    private Map<String, String> buildPayParams(VivoPayInfo info) {
        String openId = null;
        if (appType == 1) {
            PluginInfo plugin = PluginRegistry.getInstance().findByPackage(pkgName);
            if (plugin != null) {
                openId = plugin.getOpenId();
                info.setUid(plugin.getUid());
                info.setExtUid(plugin.getOpenId());
                info.setToken(plugin.getToken());
            }
        } else if (appType == 2) {
            info.setUid(info.getExtUid());
        } else {
            LOG.e(StringDecoder.decode(new byte[] {}, 196), StringDecoder.decode(new byte[] {}, 28));
        }
        
        Map<String, String> params = info.toMapParams();
        params.put(StringDecoder.decode(new byte[] {}, 53), openId);
        return params;
    }

    private void logVivoPayInfo(VivoPayInfo info) {
        String msg = StringDecoder2.decode(new byte[] {}, 164) + info;
        LOG.d(StringDecoder2.decode(new byte[] {}, 10), msg);
    }

    /**
     * Skips the assist view when the package has no registered plugin and either the client
     * version is below 1500 or initialized is false. Otherwise the view is sent only in dispatcher
     * state 4. The saved display size is used when none was set, and full screen is assumed when
     * no activity is current.
     */
    private void showAssist(String from) {
        String tag = StringDecoder2.decode(new byte[] {}, 57);
        LOG.d(tag, StringDecoder2.decode(new byte[] {}, 155));
        
        boolean isPlugin = PluginRegistry.getInstance().findByPackage(appContext.getPackageName()) != null;
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[] {}, 77));
        // Example: an unregistered package with client version 1499 is logged and returns; the
        // same package at 1500 goes on to the state check.
        boolean isTooLow = versionCode < 1500;
        
        if (!isPlugin && (isTooLow || !initialized)) {
            String msg = StringDecoder.decode(new byte[] {}, 220) + isPlugin + 
                StringDecoder2.decode(new byte[] {}, 13) + isTooLow + 
                StringDecoder2.decode(new byte[] {}, 38) + initialized;
            LOG.i(StringDecoder.decode(new byte[] {}, 13), msg);
            return;
        }
        
        if (StateDispatcher.getInstance().getState() == 4) {
            if (displaySize == null) {
                displaySize = AccountSession.getInstance(appContext).getDisplaySize();
            }
            
            Activity activity = getCurrentActivity();
            boolean isFullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            showAssistView(appContext.getPackageName(), displaySize[0], displaySize[1], isFullScreen, from);
        }
    }

    private String currentPkgName() {
        return pkgName;
    }

    /**
     * Sends the registration command and sets secretaryRequested so notifyMessageCount starts
     * passing counts to the handler.
     */
    private void startSecretaryRegister() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), cmd);
        secretaryRequested = true;
    }

    /**
     * Forwards the service's answer after registerSecretary has stored a handler; with no handler
     * the answer is dropped.
     */
    public void notifySecretaryEnable(boolean enable, int code) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, code);
        }
    }

    /**
     * Counts are forwarded only after a registration command was sent; registerSecretary always
     * stores the handler before that.
     */
    public void notifyMessageCount(int count) {
        if (!secretaryRequested) {
            LOG.e(StringDecoder2.decode(new byte[] {}, 31), StringDecoder2.decode(new byte[] {}, 139));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * A null handler throws. The handler is stored first so every outcome reaches it. A session
     * that is not ready gives (false, 1), a ready one without basic ability gives (false, 2), and
     * otherwise registration is sent and the answer comes through notifySecretaryEnable.
     */
    public void registerSecretary(Context context, SecretaryHandler handler) {
        if (handler == null) {
            String err = StringDecoder.decode(new byte[] {}, 15);
            throw new RuntimeException(err);
        }
        
        secretaryHandler = handler;
        if (checkReady(false)) {
            if (!payController.hasBasicAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            startSecretaryRegister();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Picks the forum route from the client version and plugin registration. A registered plugin
     * at 1540 or above sends an indirect jump command, and at 600 to 1539 opens a link built with
     * the package name. An unregistered package at 1500 or above jumps with type 2. Every other
     * case opens a client activity. Example: a registered plugin at version 500 takes the last
     * branch.
     */
    private void jumpToForum() {
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[] {}, 148));
        boolean hasPlugin = PluginRegistry.getInstance().findByPackage(pkgName) != null;
        
        if (hasPlugin && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand cmd = new JumpIndirectCommand();
                cmd.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(pkgName, cmd);
            } else {
                HashMap<String, String> params = new HashMap<>();
                String key = StringDecoder.decode(new byte[] {}, 231);
                String value = StringDecoder.decode(new byte[] {}, 88);
                params.put(key, value);
                key = StringDecoder2.decode(new byte[] {}, 25);
                value = StringDecoder.decode(new byte[] {}, 119);
                params.put(key, value);
                
                key = StringDecoder2.decode(new byte[] {}, 187);
                // The second string is used as a template in which every occurrence of the first
                // one is replaced by the game's package name.
                key = StringDecoder2.decode(new byte[] {}, 122).replace(key, pkgName);
                JumpUtils.jumpTo(getCurrentActivity(), key, pkgName, params);
            }
        } else if (!hasPlugin && versionCode >= 1500) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[] {}, 239), String.valueOf(true));
            JumpUtils.jumpTo(getCurrentActivity(), 2, pkgName, params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[] {}, 117), String.valueOf(26));
            params.put(StringDecoder2.decode(new byte[] {}, 198), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(), StringDecoder.decode(new byte[] {}, 232), appContext.getPackageName(), params);
        }
    }

    /**
     * Posted to the main thread; a session that is not ready or a client without basic ability
     * drops the request without telling the caller.
     */
    public void showSecretary() {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!checkReadyOf(AppInfoUtil.this, false)) {
                    return;
                }
                if (!getPayController(AppInfoUtil.this).hasBasicAbility()) {
                    return;
                }
                ShowSecretaryCommand cmd = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(getPkgName(AppInfoUtil.this), cmd);
            }
        });
    }

    /**
     * A null type or a missing context only logs. FORUM runs on the caller's thread while
     * SECRETARY posts to the main thread, and any other type is ignored.
     */
    public void jump(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecoder.decode(new byte[] {}, 43), StringDecoder.decode(new byte[] {}, 109));
            return;
        }
        
        if (appContext == null) {
            LOG.e(StringDecoder.decode(new byte[] {}, 132), StringDecoder2.decode(new byte[] {}, 211));
            return;
        }
        
        switch (type) {
            case FORUM:
                jumpToForum();
                return;
            case SECRETARY:
                showSecretary();
                return;
            default:
                return;
        }
    }

    public void clearPluginCallback() {
        pluginCallback = null;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AppInfoUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AppInfoUtil();
        }
        return sInstance;
    }

    /**
     * Always queues, even on the main thread, so the work runs after the current message; before
     * init it drops the task without any notice.
     */
    private void postTask(Runnable task) {
        if (this.mainHandler != null) {
            this.mainHandler.post(task);
        }
    }

    /**
     * A successful plugin login is treated as a non-default login, so the account callbacks are
     * told about it.
     */
    public void onLoginSuccess(PluginInfo plugin) {
        loginWith(plugin, false, StringDecoder2.decode(new byte[] {}, 1));
    }

    /**
     * Before init nothing happens. Otherwise the assist view is shown and the saved login
     * parameters are sent to the service. For a non-default login, the account callbacks also get
     * a login result built from pluginInfo, and an event with the source label is reported.
     */
    public void loginWith(PluginInfo pluginInfo, boolean isDefaultLogin, String from) {
        LOG.i(StringDecoder.decode(new byte[] {}, 198), StringDecoder.decode(new byte[] {}, 10) + isDefaultLogin);
        if (appContext == null) {
            return;
        }
        showAssist(StringDecoder.decode(new byte[] {}, 221));
        ClientLoginCommand cmd = new ClientLoginCommand();
        cmd.setCommandParams(AccountSession.getInstance(appContext).getLoginParams(), isDefaultLogin);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), cmd);
        if (!isDefaultLogin) {
            onAccountResult(0, pluginInfo, -1);
            String[] params = new String[] {StringDecoder2.decode(new byte[] {}, 86), from};
            ReportHelper.reportEvent(appContext, StringDecoder.decode(new byte[] {}, 203), params);
        }
    }

    /**
     * Codes 0 and 1 are passed to the account callbacks as a logout with that code. Every other
     * code only clears the paying flags. The assist view is hidden in every case, which needs
     * appContext to be set.
     */
    public void onLoginResult(int resultCode) {
        String tag = StringDecoder.decode(new byte[] {}, 5);
        LOG.i(StringDecoder2.decode(new byte[] {}, 215), tag + resultCode);
        
        if (resultCode != 0 && resultCode != 1) {
            if (payController != null) {
                payController.resetPayingFlags();
            }
        } else {
            onAccountResult(2, null, resultCode);
        }
        
        hideAssistView(appContext.getPackageName(), 0, StringDecoder2.decode(new byte[] {}, 106));
    }

    /**
     * Reported to the account callbacks as a cancelled login, followed by an event with no
     * parameters.
     */
    public void onLoginFailed(String from) {
        LOG.i(StringDecoder.decode(new byte[] {}, 120), StringDecoder2.decode(new byte[] {}, 35));
        onAccountResult(1, null, -1);
        String[] params = {};
        ReportHelper.reportEvent(appContext, StringDecoder2.decode(new byte[] {}, 141), params);
    }

    /**
     * Result 0 is a login, 2 a logout with errorCode, and anything else a cancel. Login success is
     * written to the default preferences only when result 0 comes with a plugin, and commit writes
     * it synchronously. For result 0, plugin must be non-null, since each callback reads it; an
     * empty auth token is replaced by the backup token.
     */
    private void onAccountResult(int resultCode, PluginInfo plugin, int errorCode) {
        if (appContext != null) {
            boolean success = (resultCode == 0 && plugin != null);
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean(StringDecoder2.decode(new byte[] {}, 84), success).commit();
            if (plugin != null) {
                AccountSession.getInstance(appContext).saveUid(plugin.getUid());
            }
        }
        
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback != null) {
                    LOG.d(StringDecoder.decode(new byte[] {}, 160), StringDecoder2.decode(new byte[] {}, 4) + callback.toString());
                    
                    if (resultCode == 0) {
                        String token = plugin.getAuthToken();
                        if (TextUtils.isEmpty(token)) {
                            LOG.i(StringDecoder.decode(new byte[] {}, 21), StringDecoder.decode(new byte[] {}, 194));
                            token = plugin.getBackupToken();
                        }
                        callback.onVivoAccountLogin(DataMasker.maskNumber(plugin.getUserName()), plugin.getOpenId(), token);
                        // Runs once per registered callback, so the order parameters are set once
                        // for each callback on the same plugin.
                        PayManager.getInstance().setOrderParams(plugin);
                    } else if (resultCode == 2) {
                        callback.onVivoAccountLogout(errorCode);
                    } else {
                        callback.onVivoAccountLoginCancel();
                    }
                }
            }
        }
    }

    private int getAppType() {
        return appType;
    }

    /**
     * False before init, because pkgName is still null then; after init it is true only for a
     * context of the game's own package.
     */
    private static boolean isCurrentPackage(Context context) {
        String current = getInstance().currentPkgName();
        return !TextUtils.isEmpty(current) && current.equals(context.getPackageName());
    }

    /**
     * The game's own package answers from the local config; any other package is looked up through
     * CommandServer.
     */
    public static int getAppTypeFor(Context context, String pkgName) {
        if (isCurrentPackage(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(pkgName);
    }

    /**
     * A null activity returns at once. Inside the posted task, a session that is not ready stores
     * pendingAction 0 with the activity and shows the progress dialog. Otherwise channel info is
     * requested. When PayController.startPay returns true, a type-2 jump command is sent with the
     * login extra and optional switch flag.
     */
    public void requestLogin(final Activity activity) {
        if (activity == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    setPendingAction(AppInfoUtil.this, 0);
                    setPendingActivity(AppInfoUtil.this, activity);
                    showProgressFor(AppInfoUtil.this, activity);
                    LOG.i(StringDecoder2.decode(new byte[] {}, 81), StringDecoder2.decode(new byte[] {}, 6));
                    return;
                }
                
                ChannelInfoManager.getInstance().requestChannelInfo();
                setPendingAction(AppInfoUtil.this, -1);
                if (getPayController(AppInfoUtil.this).startPay(activity, getAppTypeOf(AppInfoUtil.this))) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder2.decode(new byte[] {}, 13), String.valueOf(false));
                    params.put(StringDecoder.decode(new byte[] {}, 9), AccountSession.getInstance(getAppContext(AppInfoUtil.this)).getLoginExtra());
                    // The extra flag is added only when SwitchConfig holds true for the activity's
                    // package; the default is false.
                    if (SwitchConfig.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                        LOG.i(StringDecoder2.decode(new byte[] {}, 173), StringDecoder.decode(new byte[] {}, 231));
                        params.put(StringDecoder2.decode(new byte[] {}, 134), String.valueOf(true));
                    }
                    String[] reportParams = {StringDecoder2.decode(new byte[] {}, 75)};
                    ReportHelper.reportEvent(getAppContext(AppInfoUtil.this), StringDecoder2.decode(new byte[] {}, 35), reportParams);
                    JumpCommand cmd = new JumpCommand(activity, 2, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * A null payInfo or activity returns without calling back. For type 2, the ext uid becomes the
     * registry's session key before posting. When not ready, the call is stored as pendingAction
     * 1. Otherwise the command is chosen: withhold pay uses 45; without ext uid and access openid,
     * 27 below client 1500 and 39 at 1500 or above; with either id, 3.
     */
    public void startPay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        
        if (appType == 2) {
            PluginRegistry.getInstance().setSessionKey(payInfo.getExtUid());
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    setPendingAction(AppInfoUtil.this, 1);
                    setPendingActivity(AppInfoUtil.this, activity);
                    setPendingPayInfo(AppInfoUtil.this, payInfo);
                    setPendingPayCallback(AppInfoUtil.this, callback);
                    showProgressFor(AppInfoUtil.this, activity);
                    return;
                }
                
                setPendingAction(AppInfoUtil.this, -1);
                // Orders that have a second number need a client SDK version check; when it fails,
                // the call returns with pendingAction already cleared.
                if (payInfo.hasSecondNum() && !getPayController(AppInfoUtil.this).checkSdkVersion(activity)) {
                    return;
                }
                
                if (getPayController(AppInfoUtil.this).startPayWithInfo(activity, payInfo, callback, getAppTypeOf(AppInfoUtil.this))) {
                    reportEntryOf(AppInfoUtil.this);
                    // The callback is stored before the command is sent, so a fast reply from the
                    // service can still find it under the callback key.
                    getPayCallbacks(AppInfoUtil.this).put(payInfo.getCallbackKey(), callback);
                    
                    JumpCommand cmd = null;
                    int versionCode = Helpers.getAppVersionCode(getAppContext(AppInfoUtil.this), StringDecoder2.decode(new byte[] {}, 207));
                    
                    if (payInfo.isWithHoldPay()) {
                        cmd = new JumpCommand(activity, 45, buildPayParamsOf(AppInfoUtil.this, payInfo));
                    } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                        // Below version 1500, the amounts are converted in place and type 27 is
                        // used only when the login task is a PluginConnection registered with
                        // version 0.
                        if (versionCode < 1500) {
                            payInfo.unitConvert();
                            
                            LoginTask task = getLoginSession(AppInfoUtil.this).getTask();
                            if (task instanceof PluginConnection) {
                                ((PluginConnection) task).registerWithVersion(0);
                                cmd = new JumpCommand(activity, 27, payInfo.toMapParams());
                            }
                        } else {
                            cmd = new JumpCommand(activity, 39, payInfo.toMapParams());
                        }
                    } else {
                        if (versionCode < 1500) {
                            int type = 1;
                            // Defaults to 1 when the app type is -1; otherwise the configured type
                            // is used, so type 2 registers with 2.
                            if (getAppTypeOf(AppInfoUtil.this) != -1) {
                                type = getAppTypeOf(AppInfoUtil.this);
                            }
                            
                            LoginTask task = getLoginSession(AppInfoUtil.this).getTask();
                            if (task instanceof PluginConnection) {
                                ((PluginConnection) task).registerWithVersion(type);
                            }
                        }
                        Map params = buildPayParamsOf(AppInfoUtil.this, payInfo);
                        cmd = new JumpCommand(activity, 3, params);
                    }
                    
                    logPayInfoOf(AppInfoUtil.this, payInfo);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    ReportHelper.reportPayInfo(activity, payInfo);
                }
            }
        });
    }

    /**
     * Without a CP order number the caller gets -1 at once; otherwise the order is marked as
     * pushed by the SDK and follows startPay.
     */
    public void startPayByCpOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        
        payInfo.setPushBySdk(true);
        startPay(activity, payInfo, callback);
    }

    /**
     * Needs an agreement number here and, through startPayByCpOrder, a CP order number as well. A
     * missing one reports -1, and a valid one is routed to the withhold branch of startPay.
     */
    public void startWithholdPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        
        payInfo.setWithHoldPay(true);
        startPayByCpOrder(activity, payInfo, callback);
    }

    /**
     * Same behaviour as startPayByCpOrder.
     */
    public void startPayWithDefaults(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPayByCpOrder(activity, payInfo, callback);
    }

    /**
     * Like startPay, but pays with the given payType, stores pendingAction 2 with the type when
     * not ready, and lets PayController.redirectToClient decide whether to continue. With an ext
     * uid or access openid, type 40 is used and only for a PluginConnection task. Otherwise it is
     * 27 below client 1500 and 39 from 1500 up. The pay type is added to the parameters in every
     * branch.
     */
    public void startPayForResult(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int payType) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    setPendingAction(AppInfoUtil.this, 2);
                    setPendingActivity(AppInfoUtil.this, activity);
                    setPendingPayInfo(AppInfoUtil.this, payInfo);
                    setPendingPayCallback(AppInfoUtil.this, callback);
                    setPendingPayType(AppInfoUtil.this, payType);
                    showProgressFor(AppInfoUtil.this, activity);
                    return;
                }
                
                setPendingAction(AppInfoUtil.this, -1);
                // Read before buildPayParams can overwrite the ext uid for app type 1, so
                // redirectToClient sees the caller's original value.
                boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());
                if (payInfo.hasSecondNum() && !getPayController(AppInfoUtil.this).checkSdkVersion(activity)) {
                    return;
                }
                
                if (getPayController(AppInfoUtil.this).redirectToClient(activity, payInfo, callback, payType, getAppTypeOf(AppInfoUtil.this), hasExtUid)) {
                    reportEntryOf(AppInfoUtil.this);
                    getPayCallbacks(AppInfoUtil.this).put(payInfo.getCallbackKey(), callback);
                    
                    JumpCommand cmd = null;
                    
                    if (!TextUtils.isEmpty(payInfo.getExtUid()) || !TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                        LoginTask task = getLoginSession(AppInfoUtil.this).getTask();
                        Map params = AppInfoUtil.buildPayParamsOf(AppInfoUtil.this, payInfo);
                        String ptPayType = StringDecoder.decode(new byte[] {}, 222);
                        String payTypeValue = String.valueOf(payType);
                        params.put(ptPayType, payTypeValue);
                        
                        if (task instanceof PluginConnection) {
                            cmd = new JumpCommand(activity, 40, params);
                        }
                    } else {
                        int versionCode = Helpers.getAppVersionCode(getAppContext(AppInfoUtil.this), StringDecoder2.decode(new byte[] {}, 16));
                        
                        if (versionCode < 1500) {
                            payInfo.unitConvert();
                            Map<String, String> params = payInfo.toMapParams();
                            String ptPayType = StringDecoder2.decode(new byte[] {}, 254);
                            String payTypeValue = String.valueOf(payType);
                            params.put(ptPayType, payTypeValue);
                            
                            LoginTask task = getLoginSession(AppInfoUtil.this).getTask();
                            if (task instanceof PluginConnection) {
                                ((PluginConnection) task).registerWithVersion(0);
                                cmd = new JumpCommand(activity, 27, params);
                            }
                        } else {
                            Map<String, String> params = payInfo.toMapParams();
                            String ptPayType = StringDecoder2.decode(new byte[] {}, 16);
                            String payTypeValue = String.valueOf(payType);
                            params.put(ptPayType, payTypeValue);
                            cmd = new JumpCommand(activity, 39, params);
                        }
                    }
                    
                    logPayInfoOf(AppInfoUtil.this, payInfo);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    ReportHelper.reportPayInfo(activity, payInfo);
                }
            }
        });
    }

    /**
     * Applies the same CP order number check and push flag as startPayByCpOrder before
     * startPayForResult.
     */
    public void startPayByCpOrderForResult(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        
        payInfo.setPushBySdk(true);
        startPayForResult(activity, payInfo, callback, payType);
    }

    /**
     * A null callback does nothing, a null signInfo gets -3 and a null activity returns silently.
     * When not ready, the call is stored as pendingAction 5. Otherwise invalid info gets -3 and an
     * unsupported pay flow -1. A valid request stores the callback under its agreement number,
     * fills a missing uid from the registered plugin and sends type 49.
     */
    public void startSignPay(final Activity activity, final SignPayInfo signInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        
        if (signInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        
        if (activity == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    setPendingAction(AppInfoUtil.this, 5);
                    setPendingActivity(AppInfoUtil.this, activity);
                    setPendingSignInfo(AppInfoUtil.this, signInfo);
                    setPendingSignCallback(AppInfoUtil.this, callback);
                    showProgressFor(AppInfoUtil.this, activity);
                    return;
                }
                
                setPendingAction(AppInfoUtil.this, -1);
                if (!signInfo.check()) {
                    LOG.d(StringDecoder.decode(new byte[] {}, 164), signInfo.toString());
                    callback.onSignPayResult(-3, null);
                    return;
                }
                
                if (!getPayController(AppInfoUtil.this).supportsPayFlow(activity)) {
                    callback.onSignPayResult(-1, null);
                    return;
                }
                
                getSignPayCallbacks(AppInfoUtil.this).put(signInfo.getCpAgreementNo(), callback);
                if (TextUtils.isEmpty(signInfo.getUid())) {
                    PluginInfo plugin = PluginRegistry.getInstance().findByPackage(getPkgName(AppInfoUtil.this));
                    if (plugin != null) {
                        signInfo.setUid(plugin.getUid());
                    }
                }
                
                JumpCommand cmd = new JumpCommand(activity, 49, signInfo.toMapParams());
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
            }
        });
    }

    /**
     * A reply without an agreement number is ignored. The code falls back to -100 when resultCode
     * is empty or not a number, so "7" gives 7 while "" and "abc" both give -100. remove ensures
     * one delivery per agreement.
     */
    public void onSignPayResult(String resultCode, String message, String agreementNo) {
        String msg = StringDecoder2.decode(new byte[] {}, 224) + resultCode
                + StringDecoder.decode(new byte[] {}, 191) + message
                + StringDecoder2.decode(new byte[] {}, 108) + agreementNo;
        LOG.d(StringDecoder.decode(new byte[] {}, 52), msg);
        if (!TextUtils.isEmpty(agreementNo)) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[] {}, 166), e.toString());
            }
            SignPayResultCallback callback = signCallbacks.remove(agreementNo);
            if (callback != null) {
                callback.onSignPayResult(code, message);
            }
        }
    }

    /**
     * Unlike the other entry points, readiness is checked on the caller's thread. When ready, the
     * account is registered locally as a plugin before the login command is posted. When not, the
     * progress dialog is shown and the arguments are kept under pendingAction 4.
     */
    public void login(final Activity activity, final String account, final String uid, final String token, final String openId) {
        if (appContext == null) {
            return;
        }
        
        if (checkAvailable()) {
            pendingAction = -1;
            final PluginInfo plugin = new PluginInfo();
            plugin.setAccount(account);
            plugin.setUid(uid);
            plugin.setToken(token);
            plugin.setOpenId(openId);
            
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(getAppContext(AppInfoUtil.this).getPackageName(), plugin, null);
                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(account, uid, token, openId);
                    CommandClient.getInstance().sendCommandToServer(getAppContext(AppInfoUtil.this).getPackageName(), cmd);
                }
            });
        } else {
            pendingAction = 4;
            showProgress(activity);
            pendingAccount = account;
            pendingActivity = activity;
            pendingUid = uid;
            pendingToken = token;
            pendingOpenId = openId;
        }
    }

    /**
     * Null before init, when no LoginSession exists yet.
     */
    public LoginTask getLoginTask() {
        if (this.loginSession != null) {
            return this.loginSession.getTask();
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return StateDispatcher.getInstance().getCurrentActivity();
    }

    /**
     * Like sendCommandWithResult, this keeps one listener; a later call replaces it.
     */
    public void sendCommandWithCallback(BaseCommand cmd, PluginCallback callback, String pkgName) {
        pluginCallback = callback;
        AuthManager.getInstance().sendCommand(pkgName, cmd);
    }

    public void onPluginPayInfo(VivoPayInfo info) {
        if (pluginCallback != null) {
            pluginCallback.onPayInfo(info);
        }
    }

    /**
     * With a null result or callback nothing is delivered and nothing is reported. Otherwise the
     * game gets the code, then an event records the code and transaction number.
     */
    public void notifyPayResult(int resultCode, OrderResultInfo result, VivoPayCallback callback) {
        if (result == null || callback == null) {
            return;
        }
        callback.onVivoPayResult(resultCode, result);
        ReportHelper.reportEvent(appContext, StringDecoder.decode(new byte[] {}, 152), 
            new String[] {null, String.valueOf(resultCode), result.getTransNo()});
    }

    /**
     * The lookup key must match the one stored: the CP order number for transactions, the
     * transaction number otherwise. The entry is removed even if no callback was found.
     */
    public void onPaySuccess(OrderResultInfo result, boolean isTransaction) {
        LOG.d(StringDecoder.decode(new byte[] {}, 235), StringDecoder2.decode(new byte[] {}, 83) + result.toString());
        String orderId = isTransaction ? result.getCpOrderNumber() : result.getTransNo();
        notifyPayResult(0, result, payCallbacks.get(orderId));
        removePayCallback(orderId);
    }

    /**
     * A missing callback skips delivery but still removes the key. The code falls back to -100 for
     * empty or non-numeric input, so "12" gives 12 and "x" gives -100.
     */
    public void onPayFailed(OrderResultInfo result, String resultCode, boolean isTransaction) {
        LOG.d(StringDecoder.decode(new byte[] {}, 178), StringDecoder.decode(new byte[] {}, 50) + result.toString() + StringDecoder2.decode(new byte[] {}, 38) + resultCode);
        String orderId = isTransaction ? result.getCpOrderNumber() : result.getTransNo();
        VivoPayCallback callback = payCallbacks.get(orderId);
        if (callback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[] {}, 29), e.toString());
            }
            notifyPayResult(code, result, callback);
        }
        removePayCallback(orderId);
    }

    /**
     * Cancel is reported as -1; hasPayments only appears in the log.
     */
    public void onPayCancel(OrderResultInfo result, boolean hasPayments, boolean isTransaction) {
        LOG.d(StringDecoder2.decode(new byte[] {}, 233), StringDecoder2.decode(new byte[] {}, 175) + result.toString() + StringDecoder.decode(new byte[] {}, 37) + hasPayments);
        String orderId = isTransaction ? result.getCpOrderNumber() : result.getTransNo();
        notifyPayResult(-1, result, payCallbacks.get(orderId));
        removePayCallback(orderId);
    }

    private void removePayCallback(String tag) {
        LOG.d(StringDecoder2.decode(new byte[] {}, 69), StringDecoder.decode(new byte[] {}, 45) + tag);
        payCallbacks.remove(tag);
    }

    public void finishPay(int result, boolean isTransaction) {
        payController.finishPay(result, isTransaction);
    }

    /**
     * A null activity returns silently; when not ready the call is stored as pendingAction 3.
     * Otherwise a new transaction number is assigned, "0" for the first recharge of the process,
     * and the callback is stored under it. A client below version 622 gets -1 at once and the
     * entry is removed; otherwise type 13 is sent.
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    setPendingAction(AppInfoUtil.this, 3);
                    setPendingActivity(AppInfoUtil.this, activity);
                    setPendingRechargeInfo(AppInfoUtil.this, info);
                    setPendingPayCallback(AppInfoUtil.this, callback);
                    showProgressFor(AppInfoUtil.this, activity);
                    return;
                }
                
                setPendingAction(AppInfoUtil.this, -1);
                info.setTransNo(String.valueOf(nextTransNo()));
                Map<String, String> params = info.toMapParams();
                getPayCallbacks(AppInfoUtil.this).put(info.getTransNo(), callback);
                String isSdkKey = StringDecoder.decode(new byte[] {}, 59);
                String isSdkValue = String.valueOf(true);
                // The SDK flag goes only into the parameter map sent with the command, because the
                // map was built from info before this line.
                params.put(isSdkKey, isSdkValue);
                
                int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[] {}, 22));
                if (versionCode < 622) {
                    String orderId = info.getTransNo();
                    OrderResultInfo result = new OrderResultInfo.Builder().transNo(orderId).build();
                    notifyPayResult(-1, result, (VivoPayCallback) getPayCallbacks(AppInfoUtil.this).get(orderId));
                    getPayCallbacks(AppInfoUtil.this).remove(orderId);
                } else {
                    JumpCommand cmd = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                }
            }
        });
    }

    public void onPayStateChanged(boolean payFlag, boolean isTransaction, int resultCode) {
        payController.onPayStateChanged(payFlag, isTransaction, resultCode);
    }

    /**
     * Acts only while a real-name callback is stored. Boolean.parseBoolean makes "true" in any
     * letter case give status 1; any other value, or null, gives 2.
     */
    public void onRealNameChecked(String info, String value) {
        String tag = StringDecoder2.decode(new byte[] {}, 203);
        LOG.d(StringDecoder.decode(new byte[] {}, 142), tag + info + StringDecoder2.decode(new byte[] {}, 122) + value);
        
        if (realNameCallback != null) {
            if (value != null) {
                boolean isTrue = Boolean.parseBoolean(value);
                if (isTrue) {
                    onRealNameStatus(1);
                } else {
                    onRealNameStatus(2);
                }
            } else {
                onRealNameStatus(2);
            }
        }
    }

    /**
     * A null activity returns. Inside the posted task, the callback is stored first. A
     * PluginConnection task that asks to skip the dialog confirms at once. Any other
     * PluginConnection sends type 31 and waits for onExitConfirm or onExitCancel. A
     * non-PluginConnection task confirms at once.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                setExitCallback(AppInfoUtil.this, callback);
                LoginTask task = getLoginSession(AppInfoUtil.this).getTask();
                if (task instanceof PluginConnection) {
                    if (((PluginConnection) task).shouldSkipExitDialog()) {
                        getExitCallback(AppInfoUtil.this).onExitConfirm();
                        setExitCallback(AppInfoUtil.this, null);
                        return;
                    }
                    JumpCommand cmd = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    return;
                }
                getExitCallback(AppInfoUtil.this).onExitConfirm();
                setExitCallback(AppInfoUtil.this, null);
            }
        });
    }

    /**
     * When a callback is waiting, logout with code 20000 is requested before the game is told to
     * exit. The paying flags are cleared either way.
     */
    public void onExitConfirm(String from) {
        LOG.d(StringDecoder2.decode(new byte[] {}, 110), StringDecoder.decode(new byte[] {}, 83) + from);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (payController != null) {
            payController.resetPayingFlags();
        }
    }

    /**
     * One-shot; a cancel with no waiting callback is ignored.
     */
    public void onExitCancel(String from) {
        LOG.d(StringDecoder.decode(new byte[] {}, 73), StringDecoder2.decode(new byte[] {}, 128) + from);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * A null callback is ignored. The set is created and filled on the main thread, so
     * registration only takes effect once the posted task has run.
     */
    public void registerAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (getAccountCallbacks(AppInfoUtil.this) == null) {
                    setAccountCallbacks(AppInfoUtil.this, new HashSet());
                }
                getAccountCallbacks(AppInfoUtil.this).add(callback);
            }
        });
    }

    /**
     * The callback is stored only when the session is ready; otherwise the request is dropped
     * silently. A PluginConnection below version 620 answers false with null ids at once.
     * Otherwise the command is sent and the result arrives through onCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (appContext == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!isAvailableOf(AppInfoUtil.this)) {
                    return;
                }
                
                setCommunityCallback(AppInfoUtil.this, callback);
                LoginTask task = getLoginSession(AppInfoUtil.this).getTask();
                if (task instanceof PluginConnection && ((PluginConnection) task).isVersionBelow620()) {
                    getCommunityCallback(AppInfoUtil.this).onCommunityResult(false, null, null);
                    setCommunityCallback(AppInfoUtil.this, null);
                } else {
                    RequestCommunityCommand cmd = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(getAppContext(AppInfoUtil.this).getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * One-shot delivery; the callback is cleared after the first result.
     */
    public void onCommunityResult(boolean success, String openId, String accessToken) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(success, openId, accessToken);
            communityCallback = null;
        }
    }

    /**
     * The role info is sent only when the session is ready inside the posted task; otherwise it is
     * dropped without notice.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (appContext == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (isAvailableOf(AppInfoUtil.this)) {
                    RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                    cmd.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(getAppContext(AppInfoUtil.this).getPackageName(), cmd);
                }
            }
        });
    }

    /**
     * Reads from SwitchConfig with the stored context, so it needs init to have run.
     */
    public String getSwitchName() {
        return SwitchConfig.getInstance(appContext).getSwitchName();
    }

    /**
     * Only app types other than 0 and 2, such as type 1, send a logout command, and they skip it
     * when the client version is below 1500 and no plugin is registered. Types 0 and 2 only clear
     * the paying flags. The codes passed in this class are 20000 on exit, 20001 on state 6 and
     * 20002 as the default.
     */
    public void requestLogout(int gravity) {
        if (appType != 0 && appType != 2) {
            if (appContext == null) {
                return;
            }
            
            boolean isPlugin = PluginRegistry.getInstance().findByPackage(appContext.getPackageName()) != null;
            String msg = StringDecoder2.decode(new byte[] {}, 106) + gravity + StringDecoder.decode(new byte[] {}, 140) + isPlugin;
            LOG.i(StringDecoder2.decode(new byte[] {}, 83), msg);
            
            if (1500 > Helpers.getAppVersionCode(appContext, StringDecoder2.decode(new byte[] {}, 123)) && !isPlugin) {
                return;
            }
            ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
            cmd.setCommandParams(gravity);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), cmd);
            return;
        }
        
        if (payController != null) {
            payController.resetPayingFlags();
        }
    }

    /**
     * Sends the default logout code 20002 through requestLogout.
     */
    public void requestLogoutDefault() {
        requestLogout(20002);
    }

    /**
     * Both this and onAssistRefresh call showAssist and differ only in the source label passed on.
     */
    public void onShowAssist() {
        showAssist(StringDecoder.decode(new byte[] {}, 91));
    }

    public void onAssistRefresh() {
        showAssist(StringDecoder2.decode(new byte[] {}, 195));
    }

    /**
     * Accepts a message and ignores it.
     */
    public void onNoop(String msg) {
    }

    /**
     * Reports the status as an event, then delivers it once and clears the callback; callers check
     * that realNameCallback is non-null first.
     */
    private void onRealNameStatus(int status) {
        String[] params = {String.valueOf(status)};
        ReportHelper.reportEvent(appContext, StringDecoder.decode(new byte[] {}, 31), params);
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * A null activity returns. The callback is stored only when the session is ready, so otherwise
     * the request is dropped without a reply. A version code between 1 and 639 fails at once; 640
     * or above, and also 0 or below, sends the query command.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        
        postTask(new Runnable() {
            @Override
            public void run() {
                if (isAvailableOf(AppInfoUtil.this)) {
                    setRealNameInfoCallback(AppInfoUtil.this, callback);
                    int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[] {}, 227));
                    if (versionCode > 0 && versionCode < 640) {
                        if (getRealNameInfoCallback(AppInfoUtil.this) != null) {
                            getRealNameInfoCallback(AppInfoUtil.this).onGetRealNameInfoFailed();
                            setRealNameInfoCallback(AppInfoUtil.this, null);
                        }
                    } else {
                        GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                    }
                }
            }
        });
    }

    /** The device's code that the web pages identify it by. */
    public String getFingerCode() {
        // Returns an empty string before init or after release; otherwise
        // Settings.Secure.ANDROID_ID is read through the application context.
        return appContext == null ? "" : android.provider.Settings.Secure.getString(appContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * An age of -1 is reported as failure; any other age is passed on with the real-name flag, and
     * the callback is cleared so it fires once.
     */
    public void onRealNameInfo(boolean hasRealName, int age) {
        if (realNameInfoCallback != null) {
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(hasRealName, age);
            }
            realNameInfoCallback = null;
        }
    }
}
