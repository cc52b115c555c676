/*
 * Sends commands to the service and dispatches the commands it sends back. A send takes the remote
 * service from the current login task, which is the one set by onInvokerChanged or else the one
 * AppInfoUtil holds. It then calls doCommand with the command's key, its JSON, the package name
 * and SDK_VERSION. Incoming commands are parsed from JSON and mapped by op code onto AppInfoUtil
 * callbacks. init must run before a login result arrives or checkApkAbility can succeed, because
 * both use the stored context.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.login.LoginTask;
import com.vivo.unionsdk.login.PluginConnection;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

/** The SDK's side of the command channel to the account/pay service: sends commands and runs the ones it answers with. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    /** Commands the service sends to the SDK. */
    public static final int SERVER_LOGIN_RESULT = 101;
    public static final int SERVER_LOGIN_CANCEL = 102;
    public static final int SERVER_PAY_STATE = 103;
    public static final int SERVER_PAY_RESULT = 104;
    public static final int SERVER_EXIT_RESULT = 105;
    public static final int SERVER_REAL_NAME = 106;
    public static final int SERVER_MISS_ORDERS = 107;
    public static final int SERVER_REQUEST_RESULT = 108;
    public static final int SERVER_PAY_INFO = 109;
    public static final int SERVER_LOGOUT = 110;
    /** Service version that the SDK speaks to. */
    public static final int SDK_VERSION = 4771;

    private static final CommandClient INSTANCE = new CommandClient();

    /**
     * The application context from init; it stays null until init runs.
     */
    private Context context;
    /**
     * The task set through onInvokerChanged. While it is null, AppInfoUtil's login task is used
     * instead.
     */
    private LoginTask invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(LoginTask task) {
        this.invoker = task;
    }

    /**
     * Only a PluginConnection task yields a service; a task of any other type, or a null task,
     * gives null.
     */
    private ExecuteServiceAIDL service() {
        LoginTask task = invoker != null ? invoker : AppInfoUtil.getInstance().getLoginTask();
        return task instanceof PluginConnection ? ((PluginConnection) task).getService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        LOG.d(TAG, "send " + command);
        ExecuteServiceAIDL service = service();
        // Without a bound service, a PluginConnection task still gets the command through
        // runCommand. For any other task the command is only logged and goes no further.
        if (service == null) {
            LoginTask task = invoker != null ? invoker : AppInfoUtil.getInstance().getLoginTask();
            if (task instanceof PluginConnection) {
                ((PluginConnection) task).runCommand(command);
            } else {
                LOG.w(TAG, "no service for " + command);
            }
            return;
        }
        // A RemoteException is logged and not rethrown, so the caller is not told that the send
        // failed.
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
        } catch (RemoteException e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    /** Whether the connected service offers an ability. */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        // With no service or no init, the ability counts as absent, and a RemoteException gives
        // the same false.
        if (service == null || context == null) {
            return false;
        }
        try {
            return service.checkApkAbility(context.getPackageName(), ability, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Runs a command that the service sent. */
    public void onReceiveServerCommand(int opCode, String commandJson, boolean fromRemote) {
        LOG.d(TAG, "receive " + opCode + " " + commandJson);
        JSONObject json;
        try {
            // A null payload is read as an empty object, so every field below takes its opt
            // default: an empty string, false, 0, or the default given.
            json = new JSONObject(commandJson == null ? "{}" : commandJson);
        } catch (Exception e) {
            LOG.e(TAG, "bad command " + commandJson, e);
            return;
        }
        AppInfoUtil sdk = AppInfoUtil.getInstance();
        switch (opCode) {
            case SERVER_LOGIN_RESULT:
                PluginInfo info = new PluginInfo();
                info.setOpenId(json.optString("openId"));
                info.setAccount(json.optString("userName"));
                info.setAuthToken(json.optString("authToken"));
                // The one authToken field fills both the auth token and the token.
                info.setToken(json.optString("authToken"));
                info.setUid(json.optString("uid"));
                // The account is registered under the game's own package before listeners hear of
                // the login, which needs the context that init set.
                PluginRegistry.getInstance().register(context.getPackageName(), info, null);
                sdk.onLoginSuccess(info);
                break;
            case SERVER_LOGIN_CANCEL:
                sdk.onLoginFailed(json.optString("from"));
                break;
            case SERVER_PAY_STATE:
                sdk.onPayStateChanged(json.optBoolean("payRet"), json.optBoolean("cancel"), json.optInt("resultCode"));
                break;
            case SERVER_PAY_RESULT:
                OrderResultInfo result = new OrderResultInfo.Builder().transNo(json.optString("transNo"))
                        .cpOrderNumber(json.optString("cpOrderNumber")).productPrice(json.optString("orderAmount"))
                        .resultCode(json.optInt("resultCode")).build();
                // Result code 0 means paid, -1 means cancelled, and any other code is a failure
                // passed on as text, so 6001 becomes "6001". A missing code reads as 0 and is
                // therefore handled as success.
                int code = json.optInt("resultCode");
                if (code == 0) {
                    sdk.onPaySuccess(result, true);
                } else if (code == -1) {
                    sdk.onPayCancel(result, false, true);
                } else {
                    sdk.onPayFailed(result, String.valueOf(code), true);
                }
                break;
            case SERVER_EXIT_RESULT:
                if (json.optBoolean("confirm")) {
                    sdk.onExitConfirm("service");
                } else {
                    sdk.onExitCancel("service");
                }
                break;
            case SERVER_REAL_NAME:
                // A missing age reads as -1 rather than 0.
                sdk.onRealNameInfo(json.optBoolean("realName"), json.optInt("age", -1));
                break;
            case SERVER_MISS_ORDERS:
                sdk.processMissOrders(json.optString("orders"));
                break;
            case SERVER_REQUEST_RESULT:
                // A missing status reads as -1.
                sdk.notifyResultCallback(json.optInt("status", -1));
                break;
            case SERVER_PAY_INFO:
                // The payload is not passed on; the callback receives null.
                sdk.onPluginPayInfo(null);
                break;
            case SERVER_LOGOUT:
                sdk.onLoginResult(json.optInt("resultCode"));
                break;
            default:
                LOG.w(TAG, "unknown command " + opCode);
        }
    }
}
