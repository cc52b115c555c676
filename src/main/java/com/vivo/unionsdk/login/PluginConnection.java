/*
 * Connects the host app to a separate plugin service over AIDL, runs the login task's
 * bind-and-retry loop, and relays the service's login, payment and command callbacks into the SDK.
 * start() may launch a helper activity, then binds 100 ms later on the main thread. Failed binds
 * go through bindWithRetry, which reports code 3 to the listener after three failed attempts.
 * onServiceConnected registers either the callback stubs or the command client, depending on
 * versionCode. It then reports code 0 or, after a disconnect, replays the reconnect command, the
 * saved login state and any pending command. Binder callbacks post their work to a main-looper
 * Handler.
 */
package com.vivo.unionsdk.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PluginConnection extends com.vivo.unionsdk.login.LoginTask {
    /**
     * Set only after startActivity succeeds and cleared whenever bindWithRetry finishes, so each
     * retry round launches the activity at most once unless launching keeps throwing.
     */
    private boolean activityLaunched = false;
    /**
     * Registered with the service only when versionCode is below 600. Its methods run on a binder
     * thread and hand off to the main-thread handler before touching the SDK.
     */
    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {

        @Override // com.vivo.plugin.aidl.IAccountCallBack
        public void loginResult(final String alias, final String pkgName, final String token) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 182));
            // The returned package name is stored as the parent key, and that key is what the
            // reconnect path later looks up with getEntry.
            PluginInfo pInfo = new PluginInfo();
            pInfo.setAlias(alias);
            pInfo.setParentKey(pkgName);
            pInfo.setToken(token);
            PluginConnection.this.handler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    // Registering before onLoginSuccess means the entry already exists when
                    // listeners react, and a later reconnect can restore it via findByPackage.
                    PluginRegistry.getInstance().register(PluginConnection.this.context.getPackageName(), pInfo, null);
                    AppInfoUtil.getInstance().onLoginSuccess(pInfo);
                }
            });
        }

        @Override // com.vivo.plugin.aidl.IAccountCallBack
        public void updateCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 110));
            // updateCancel and loginCancel both end in onLoginFailed, each with its own fixed
            // message.
            PluginConnection.this.handler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    AppInfoUtil.getInstance().onLoginFailed(StringDecoder2.decode(new byte[]{}, 199));
                }
            });
        }

        @Override // com.vivo.plugin.aidl.IAccountCallBack
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 164));
            PluginConnection.this.handler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    AppInfoUtil.getInstance().onLoginFailed(StringDecoder.decode(new byte[]{}, 219));
                }
            });
        }
    };
    /**
     * Set by runCommand and sent, then cleared, only in the reconnecting branch of
     * onServiceConnected; after a first-time connection it stays stored.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Command channel used when versionCode is 600 or more. Server commands are forwarded straight
     * to CommandClient on the calling binder thread, with no handler post.
     */
    private IClient client = new IClient.Stub() {

        @Override // com.vivo.plugin.aidl.IClient
        public void doCommandCallback(int opCode, String commandJson) {
            CommandClient.getInstance().onReceiveServerCommand(opCode, commandJson, true);
        }
    };
    /**
     * Built from the context's main looper in the constructor, so every posted callback runs on
     * the UI thread.
     */
    private Handler handler;
    /**
     * Outcome mapping: result true gives success; otherwise a msg equal to the fixed cancel text
     * gives cancel; any other msg, including null, gives failure with msg passed through.
     */
    private IPayAndRechargeCallBack payCallback = new IPayAndRechargeCallBack.Stub() {

        @Override // com.vivo.plugin.aidl.IPayAndRechargeCallBack
        public void payResult(final String orderNo, final boolean result, final String msg, String channel, String openID) {
            String str = StringDecoder.decode(new byte[]{}, 110) + orderNo + StringDecoder.decode(new byte[]{}, 66) + msg;
            LOG.i(StringDecoder2.decode(new byte[]{}, 116), str);
            PluginConnection.this.handler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(orderNo).build();
                    if (result) {
                        AppInfoUtil.getInstance().onPaySuccess(orderResultInfo, false);
                        return;
                    }
                    if (StringDecoder2.decode(new byte[]{}, 24).equals(msg)) {
                        AppInfoUtil.getInstance().onPayCancel(orderResultInfo, false, false);
                    } else {
                        AppInfoUtil.getInstance().onPayFailed(orderResultInfo, msg, false);
                    }
                }
            });
        }

        @Override // com.vivo.plugin.aidl.IPayAndRechargeCallBack
        public void rechargeResult(String orderId, final boolean result, final String msg, String channelOrderNo, String coinToOrderNo) {
            // Recharge outcomes carry no order details: all three branches pass a null
            // OrderResultInfo, and orderId and the other identifiers are unused.
            LOG.i(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 181) + msg);
            PluginConnection.this.handler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    if (result) {
                        AppInfoUtil.getInstance().onPaySuccess((OrderResultInfo) null, false);
                    } else if (StringDecoder.decode(new byte[]{}, 135).equals(msg)) {
                        AppInfoUtil.getInstance().onPayCancel((OrderResultInfo) null, false, false);
                    } else {
                        AppInfoUtil.getInstance().onPayFailed((OrderResultInfo) null, msg, false);
                    }
                }
            });
        }
    };
    /**
     * Same success, cancel and failure mapping as payCallback, but compared against its own cancel
     * text; isQuick and token are ignored.
     */
    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {

        @Override // com.vivo.plugin.aidl.ISinglePayCallBack
        public void payResult(final String orderNo, final boolean result, final String msg, String isQuick, String token) {
            String str = StringDecoder2.decode(new byte[]{}, 68) + orderNo + StringDecoder.decode(new byte[]{}, 168) + msg;
            LOG.i(StringDecoder2.decode(new byte[]{}, 218), str);
            PluginConnection.this.handler.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(orderNo).build();
                    if (result) {
                        AppInfoUtil.getInstance().onPaySuccess(orderResultInfo, false);
                        return;
                    }
                    if (StringDecoder2.decode(new byte[]{}, 74).equals(msg)) {
                        AppInfoUtil.getInstance().onPayCancel(orderResultInfo, false, false);
                    } else {
                        AppInfoUtil.getInstance().onPayFailed(orderResultInfo, msg, false);
                    }
                }
            });
        }
    };
    /**
     * Android delivers these callbacks on the main thread, so the fields they change are not
     * touched concurrently by the posted runnables.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            PluginConnection.this.service = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Only one registration path runs per connection. For example, versionCode 599
                // registers the four callback stubs, while 600 registers the client and a
                // process-death token.
                if (PluginConnection.this.getVersionCode() < 600) {
                    // Older plugin versions only support callback-based registration
                    PluginConnection.this.service.registerCallBack(PluginConnection.this.context.getPackageName(), PluginConnection.this.accountCallback, PluginConnection.this.payCallback, PluginConnection.this.context.getResources().getConfiguration().orientation, PluginConnection.this.singlePayCallback);
                } else {
                    PluginConnection.this.service.registerClient(PluginConnection.this.client, PluginConnection.this.context.getPackageName(), PluginConnection.this.appId, PluginConnection.this.clientVersion, CommandClient.SDK_VERSION);
                    // A fresh local Binder is handed over as a token tied to this process, keyed
                    // by the host package name.
                    PluginConnection.this.service.registerProcessDeath(new Binder(), PluginConnection.this.context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 207) + PluginConnection.this.activityLaunched + StringDecoder2.decode(new byte[]{}, 145) + PluginConnection.this.retryCount);
                // A failed registration goes back through the full retry loop, which may launch
                // the activity again and can end in code 3. Returning afterwards leaves
                // reconnecting unchanged.
                PluginConnection.this.bindWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 91) + PluginConnection.this.reconnecting);
            // A first connection only reports code 0 to the listener. A reconnection reports
            // nothing and rebuilds remote state instead.
            if (!PluginConnection.this.reconnecting) {
                PluginConnection.this.listener.onTaskResult(0);
            } else {
                // The reconnect notice goes first, then the saved login state, then any pending
                // command.
                CommandClient.getInstance().sendCommandToServer(PluginConnection.this.context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginInfo pInfo = PluginRegistry.getInstance().findByPackage(PluginConnection.this.context.getPackageName());
                if (pInfo != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 43) + pInfo.getAlias());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(pInfo);
                    // The parent entry is added only when the stored entry has a key and the
                    // registry still holds that parent; otherwise the restore is sent without it.
                    if (pInfo.hasKey()) {
                        PluginInfo pInfoKey = PluginRegistry.getInstance().getEntry(pInfo.getParentKey());
                        if (pInfoKey != null) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 151) + pInfoKey.getAlias());
                            restoreLoginStateCommand.addParentParam(pInfoKey);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(PluginConnection.this.context.getPackageName(), restoreLoginStateCommand);
                }
                if (PluginConnection.this.pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(PluginConnection.this.context.getPackageName(), PluginConnection.this.pendingCommand);
                    PluginConnection.this.pendingCommand = null;
                }
            }
            // Cleared on both branches, so the replay happens once per disconnect.
            PluginConnection.this.reconnecting = false;
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 208) + name);
            // Nulling service means any later call through getService() or registerWithVersion
            // fails until the next connection. The reconnecting flag makes that connection take
            // the restore path.
            PluginConnection.this.service = null;
            PluginConnection.this.reconnecting = true;
            AppInfoUtil.getInstance().onServiceDisconnected();
        }
    };
    /**
     * Null before the first connection and after a disconnect.
     */
    private ExecuteServiceAIDL service;
    private boolean reconnecting = false;
    private int versionCode = 0;
    /**
     * Counts bind attempts in the current retry round; it is reset to 0 on success or when the
     * round gives up.
     */
    private int retryCount = 0;

    public PluginConnection(Context context, String pkgName, int broadcastId, int versionCode2, LoginTask.LoginTaskListener loginTaskListener) {
        super(context, pkgName, broadcastId, loginTaskListener);
        this.versionCode = versionCode2;
        // versionCode is fixed here and decides registration, exit-dialog and feature checks for
        // the whole connection.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Binds by explicit package and component. The flag value 1 is Context.BIND_AUTO_CREATE, so
     * the service is created if not running. Returns whether bindService accepted the request, not
     * whether a connection followed.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 148));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 1));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 2)));
        return this.context.bindService(intent, this.serviceConnection, 1);
    }

    private void launchActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 153)));
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            this.activityLaunched = true;
        } catch (Exception e) {
            // A failed launch is only logged. activityLaunched stays false, so the next retry
            // tries again.
            LOG.e(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 253));
        }
    }

    /**
     * Updates clientVersion first, so later reconnect registrations also use it. If service is
     * null the resulting exception is caught and logged.
     */
    public void registerWithVersion(int versionCode2) {
        try {
            this.clientVersion = versionCode2;
            this.service.registerClient(this.client, this.context.getPackageName(), this.appId, this.clientVersion, CommandClient.SDK_VERSION);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 195) + e);
        }
    }

    /**
     * Recursive retry: three failed binds from retryCount 0 go 1, 2, 3; at 3 the loop stops,
     * resets state and reports code 3. A success at any step resets state and reports nothing
     * here.
     */
    private void bindWithRetry() {
        if (!this.activityLaunched) {
            launchActivity();
        }
        this.retryCount++;
        if (bindPluginService()) {
            this.activityLaunched = false;
            this.retryCount = 0;
            return;
        }
        int i = this.retryCount;
        if (i < 3) {
            bindWithRetry();
            return;
        }
        this.activityLaunched = false;
        this.retryCount = 0;
        LoginTask.LoginTaskListener loginTaskListener = this.listener;
        if (loginTaskListener != null) {
            loginTaskListener.onTaskResult(3);
        }
    }

    /**
     * On devices where Helpers.isVivoMobile() is false, the activity is launched before binding.
     * The bind is delayed 100 ms and then posted to the main looper.
     */
    @Override // com.vivo.unionsdk.login.LoginTask
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }
        this.handler.postDelayed(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                boolean result = PluginConnection.this.bindPluginService();
                LOG.i(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 158) + PluginConnection.this.getVersionCode() + StringDecoder.decode(new byte[]{}, 90) + result);
                // Starts a retry round only when retryCount is below 3. That round can add up to
                // three more attempts after this one.
                if (!result && PluginConnection.this.retryCount < 3) {
                    PluginConnection.this.bindWithRetry();
                }
            }
        }, 100L);
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public ExecuteServiceAIDL getService() {
        return this.service;
    }

    /**
     * Rebinds so the command can be delivered through onServiceConnected. A newer call overwrites
     * an undelivered earlier command.
     */
    public void runCommand(BaseCommand command) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 155) + command);
        this.pendingCommand = command;
        bindWithRetry();
    }

    public boolean isVersionBelow600() {
        return this.versionCode < 600;
    }

    /** Services older than 600 show no exit dialog: the exit is confirmed at once. */
    public boolean shouldSkipExitDialog() {
        return isVersionBelow600();
    }

    /**
     * Example: versionCode 610 gives true here but false for isVersionBelow600.
     */
    public boolean isVersionBelow620() {
        return this.versionCode < 620;
    }
}
