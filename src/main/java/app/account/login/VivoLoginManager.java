/*
 * Bridges the vivo union SDK's account, privacy and missed-order callbacks into the app. Login and
 * logout events set the shared ConfigAccess state to 1 or 0, which isLoggedIn later reads together
 * with the enabled flag. Account-id requests queue CacheEvent listeners in resultCallbacks, and
 * dispatchResult drains that queue once, either at once or after a delay depending on a stored
 * flag. agreePrivacy must pass the SdkCore privacy check before the SDK is told, and it does so at
 * most once per instance.
 */
package app.account.login;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.bootstrap.SdkCore;
import app.config.remote.ConfigAccess;
import app.messaging.registry.callback.account.CacheEvent;
import app.messaging.registry.callback.account.LoginCallback;
import app.text.codec.AdStringDecoder;
import app.text.codec.AltStringDecoder;

public class VivoLoginManager {

    public LoginCallback loginCallback;
    public static VivoLoginManager instance;
    public String accountId;
    public boolean privacyAgreed;
    public CopyOnWriteArrayList<CacheEvent> resultCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static VivoLoginManager getInstance() {
        if (instance == null) {
            synchronized (VivoLoginManager.class) {
                instance = new VivoLoginManager();
            }
        }
        return instance;
    }

    /**
     * Returns its argument unchanged.
     */
    public static LoginInfo passLoginInfo(LoginInfo loginInfo) {
        return loginInfo;
    }

    public void registerAccountCallback(Activity activity, LoginCallback loginCallback2) {
        LogUtil.logInfoWithStack(AltStringDecoder.decode(new byte[0], 32), AdStringDecoder.decode(new byte[0], 248));
        // Each event notifies the callback passed here first, then the instance's loginCallback
        // field, skipping whichever is null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String code, String nickName) {
                LogUtil.logInfoWithStack(AltStringDecoder.decode(new byte[0], 156), AdStringDecoder.decode(new byte[0], 50) + code);
                LoginInfo accountId = new LoginInfo();
                // The second SDK argument goes into name and the third into authToken.
                accountId.setName(code);
                accountId.setAuthToken(nickName);
                accountId.setOpenId(openId);
                VivoLoginManager.passLoginInfo(accountId);
                // State 1 is what isLoggedIn requires.
                ConfigAccess.get().state = 1;
                if (loginCallback2 != null) {
                    loginCallback2.onLogin(openId, code, nickName);
                }
                if (VivoLoginManager.this.loginCallback != null) {
                    VivoLoginManager.this.loginCallback.onLogin(openId, code, nickName);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtil.logInfo(AdStringDecoder.decode(new byte[0], 183), AdStringDecoder.decode(new byte[0], 93));
                if (loginCallback2 != null) {
                    loginCallback2.onLoginCancel();
                }
                if (VivoLoginManager.this.loginCallback != null) {
                    VivoLoginManager.this.loginCallback.onLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int openId) {
                LogUtil.logInfo(AdStringDecoder.decode(new byte[0], 52), AdStringDecoder.decode(new byte[0], 33) + openId);
                // Resetting to 0 makes isLoggedIn return false until the next login.
                ConfigAccess.get().state = 0;
                if (loginCallback2 != null) {
                    loginCallback2.onLogout(openId);
                }
                if (VivoLoginManager.this.loginCallback != null) {
                    VivoLoginManager.this.loginCallback.onLogout(openId);
                }
            }
        });
    }

    public void requestAccountId(CacheEvent resultCallback) {
        // The contains check keeps a listener queued once, so repeated requests before a dispatch
        // still notify it a single time.
        if (!this.resultCallbacks.contains(resultCallback)) {
            this.resultCallbacks.add(resultCallback);
        }
        // When the flag is not set, the result is delivered after a short delay.
        if (PrefsStore2.getBoolean(AdStringDecoder.decode(new byte[0], 147), false)) {
            // The current accountId is passed in, so a null or empty value triggers the stored-id
            // fallback in dispatchResult.
            dispatchResult(this.accountId);
        } else {
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    VivoLoginManager instance = VivoLoginManager.this;
                    // accountId is read when the delayed task runs, so a setAccountId call during
                    // the 2000 ms wait is the value delivered.
                    instance.dispatchResult(instance.accountId);
                }
            }, 2000L);
        }
    }

    /**
     * Every listener queued when the loop starts receives the same id and is then dropped, so each
     * request is answered exactly once; for example, two pending requests both get the id from one
     * dispatch and the queue ends empty.
     */
    public void dispatchResult(String accountId2) {
        this.accountId = accountId2;
        // Falls back to the stored id when none is given.
        if (accountId2 == null || accountId2.isEmpty()) {
            // If nothing is stored, listeners receive an empty string, not null.
            this.accountId = PrefsStore2.getString(AdStringDecoder.decode(new byte[0], 47), "");
        }
        CopyOnWriteArrayList<CacheEvent> copyOnWriteArrayList = this.resultCallbacks;
        if (copyOnWriteArrayList != null) {
            // The copy-on-write list iterates over a snapshot, so removing entries inside the loop
            // does not disturb it.
            for (CacheEvent cacheEvent : copyOnWriteArrayList) {
                if (cacheEvent != null) {
                    cacheEvent.onResult(this.accountId);
                }
                // Null entries are removed too, without being called.
                this.resultCallbacks.remove(cacheEvent);
            }
        }
    }

    public boolean isLoggedIn() {
        int state = ConfigAccess.get().getState();
        boolean enabled = ConfigAccess.get().isEnabled();
        LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[0], 94), AltStringDecoder.decode(new byte[0], 27) + state + AdStringDecoder.decode(new byte[0], 171) + enabled);
        // Both conditions are needed: an enabled config with state 0, or state 1 with the config
        // disabled, both yield false.
        return enabled && state == 1;
    }

    public void agreePrivacy(Context context) {
        // Once the SDK has been told, later calls only log and return.
        if (this.privacyAgreed) {
            LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[0], 17), AdStringDecoder.decode(new byte[0], 194));
            return;
        }
        boolean isPrivacyAccepted = SdkCore.getSharedInstance().isPrivacyAccepted();
        LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[0], 251), AltStringDecoder.decode(new byte[0], 235) + isPrivacyAccepted);
        // If privacy is not yet accepted, the flag stays false, so a later call can retry.
        if (isPrivacyAccepted) {
            LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[0], 190), AdStringDecoder.decode(new byte[0], 35));
            this.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public void setAccountId(String accountId2) {
        // Only stores the id; queued listeners are not notified until dispatchResult runs.
        this.accountId = accountId2;
    }

    public void registerMissOrderHandler(Context context) {
        // Any Throwable from registration is logged here instead of reaching the caller.
        try {
            LogUtil.logInfoWithStack(AltStringDecoder.decode(new byte[0], 251), AdStringDecoder.decode(new byte[0], 60));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(AdStringDecoder.decode(new byte[0], 255));
                    sb.append(list);
                    LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[0], 164), sb.toString());
                    // A null or empty list leads to no report at all.
                    if (list != null && list.size() != 0) {
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < list.size(); i++) {
                            // Null entries are skipped, so the reported count can be smaller than
                            // the list size.
                            if (list.get(i) != null) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(AltStringDecoder.decode(new byte[0], 214));
                                sb2.append(((OrderResultInfo) list.get(i)).getCpOrderNumber());
                                sb2.append(AdStringDecoder.decode(new byte[0], 138));
                                sb2.append(((OrderResultInfo) list.get(i)).getTransNo());
                                LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[0], 52), sb2.toString());
                                arrayList.add(((OrderResultInfo) list.get(i)).getTransNo());
                            }
                        }
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(AdStringDecoder.decode(new byte[0], 0));
                        sb3.append(arrayList.size());
                        LogUtil.logInfoWithStack(AltStringDecoder.decode(new byte[0], 48), sb3.toString());
                        // All collected transaction numbers are reported in one call, with true as
                        // the second argument.
                        VivoUnionSDK.reportOrderComplete(arrayList, true);
                    }
                }
            });
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder();
            sb.append(AdStringDecoder.decode(new byte[0], 168));
            sb.append(th);
            LogUtil.logMessage(AdStringDecoder.decode(new byte[0], 217), sb.toString());
        }
    }

    /**
     * Reads the field of the given instance, which must not be null.
     */
    public static LoginCallback getLoginCallback(VivoLoginManager vivoLoginManager) {
        return vivoLoginManager.loginCallback;
    }

    /**
     * Returns the field as is, without the stored-id fallback that dispatchResult applies.
     */
    public static String getAccountId(VivoLoginManager vivoLoginManager) {
        return vivoLoginManager.accountId;
    }
}
