/*
 * Keeps one shared login coordinator for the app. It tracks which activities are resumed and
 * passes login results to callbacks that activities registered. init must run first: it stores the
 * application context and hooks the lifecycle callbacks, and those callbacks update
 * currentActivity and resumedActivities and drop a destroyed activity's callback.
 * notifyLoginResult saves a preference flag and the session key. It then calls each stored
 * callback and reports each outcome through ReportHelper. openUrlInClient uses the last resumed
 * target activity to start the client page.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.AccountSession;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AccountLoginManager {
    private Context context;
    /**
     * Created lazily under the class lock in getInstance, but the instance methods themselves are
     * not synchronized.
     */
    private static AccountLoginManager instance = null;
    /**
     * Keyed by canonical class name, so a later registration from the same activity class replaces
     * the earlier callback. Stays null until the first registerCallback.
     */
    private HashMap<String, VivoAccountCallback> accountCallbacks;
    private String packageName;
    private int appType;
    /**
     * True only from the resume of a filtered activity until the next lifecycle event of any
     * activity.
     */
    private boolean loginActive;

    private Activity currentActivity = null;//当前resumed的activity
    /**
     * Maps class name to whether its last recorded event was a resume (true) or a pause (false).
     * Entries are overwritten but never removed.
     */
    private HashMap<String, Boolean> resumedActivities = new HashMap<>();
    private PluginInfo loginInfo;

    public static synchronized AccountLoginManager getInstance() {
        if (instance == null) {
            instance = new AccountLoginManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect. Later calls keep the first context and only log a warning.
     * vc must be non-null on that first call.
     */
    public void init(Context context, VivoConfigInfo vc) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = vc.getAppType();
            LOG.i(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 153) + packageName + StringDecoder.decode(new byte[]{}, 67) + appType);
            // The init guard means the lifecycle callbacks are registered only once.
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 23));
        }
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        // A null activity is ignored. A null callback is still stored, and notifyLoginResult skips
        // it.
        if (activity == null) return;
        if (accountCallbacks == null) {
            accountCallbacks = new HashMap<>();
        }
        accountCallbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * retCode 0 with non-null info goes to the login path, and 2 goes to the logout path with
     * errorCode. Any other code, including 0 with null info, goes to the cancel path. Example:
     * retCode 0 and info null store false, save no key, and call onVivoAccountLoginCancel.
     */
    public void notifyLoginResult(int retCode, PluginInfo info, int errorCode) {
        if (this.context != null) {
            // commit writes synchronously. The flag is true only for the same condition that
            // selects the login path.
            PreferenceManager.getDefaultSharedPreferences(this.context).
                    edit().putBoolean(StringDecoder2.decode(new byte[]{}, 140), retCode == 0 && info != null).commit();
        }
        // The key is saved whenever info is present, even for logout or cancel codes.
        if (info != null) {
            AccountSession.getInstance(this.context).saveKey(info.resolveKey());
        }
        if (accountCallbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : accountCallbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) continue;
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String key = entry.getKey();
                    LOG.d(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 17) + key);
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 253) + callback.toString());
                if (retCode == 0 && info != null) {
                    callback.onVivoAccountLogin(info.getOpenId(), info.getAuthToken(), info.getUserName());
                    // Reporting happens inside the loop, so with three callbacks one login is
                    // reported three times.
                    reportLoginState(retCode, info.resolveKey(), info.getAuthToken());
                } else if (retCode == 2) {
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginState(retCode, null, null);
                }
            }
        }
    }

    /**
     * The only callers pass 0 or a non-2 code, so cmd always gets one of the two values here.
     */
    private void reportLoginState(int state, String key, String token) {
        String cmd = null;
        if (state == 0) {
            cmd = StringDecoder2.decode(new byte[]{}, 111);
        } else if (state != 2) {
            cmd = StringDecoder2.decode(new byte[]{}, 34);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 19));
        params.put(StringDecoder.decode(new byte[]{}, 125), cmd);
        params.put(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 194));
        // On the cancel path, key and token are null.
        ReportHelper.reportData(params, context, appType, packageName, key, token);
    }

    public void reportEvent(String extra) {
        // Only whether extra is empty matters. The text of extra is not sent; it only picks one of
        // two fixed values.
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 207),
                new String[]{TextUtils.isEmpty(extra) ? StringDecoder.decode(new byte[]{}, 133) : StringDecoder2.decode(new byte[]{}, 223)});
    }

    public void openUrlInClient(Activity activity, String url, int drawableId) {
        // URLs that are not http or https return without doing anything.
        if (!URLUtil.isNetworkUrl(url)) return;
        int from = 1001;
        HashMap<String, String> parms = new HashMap<>();
        parms.put(StringDecoder2.decode(new byte[]{}, 122), String.valueOf(from));
        parms.put(StringDecoder2.decode(new byte[]{}, 229), url);
        parms.put(StringDecoder.decode(new byte[]{}, 103), String.valueOf(drawableId));
        // Prefers the last resumed target activity. The package name still comes from the passed
        // activity, so activity must be non-null.
        Activity target = (currentActivity == null) ? activity : currentActivity;
        JumpUtils.jumpToClientActivity(target, StringDecoder2.decode(new byte[]{}, 138), activity.getPackageName(), parms);
    }

    public PluginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(PluginInfo info) {
        this.loginInfo = info;
    }

    public boolean hasResumedActivity() {
        // True if any tracked class was resumed and has not been paused since.
        return resumedActivities.containsValue(true);
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loginActive = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginActive = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only filtered activities set currentActivity and are marked resumed.
                if (ActivityFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loginActive = true;
                    resumedActivities.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginActive = false;
                // A pause records false for every activity, including ones the filter never
                // matched.
                resumedActivities.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                loginActive = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loginActive = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginActive = false;
                // Clearing this makes openUrlInClient fall back to its argument instead of a
                // destroyed activity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                // Removal is by class name, so another live instance of the same class also loses
                // the shared callback.
                if (accountCallbacks != null)
                    accountCallbacks.remove(activity.getClass().getCanonicalName());
            }
        });

    }
}
