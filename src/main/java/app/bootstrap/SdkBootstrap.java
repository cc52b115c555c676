/*
 * Routes the Application's and the activity's lifecycle to the app's parts. attachBaseContext
 * stores the Application and hands it to SdkCore, which registers its own activity callbacks, then
 * informs analytics and the registry services. onCreate then starts MMKV, the remote splash
 * config, ads, the session clock, analytics with crash reporting, the account SDK and AdManager3,
 * and finally the registry services. attachBaseContext has to come first, because PrefsStore and
 * isPrivacyAccepted depend on SdkCore's Application.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import analytics.events.AnalyticsServiceImpl;
import app.crash.report.CrashReportClient;
import app.sdk.core.base.service.lifecycle.AppLifecycleService;
import com.talmetec.dispatch.EventReporter;
import com.tencent.mmkv.MMKV;
import com.uc.crashsdk.export.CrashApi;

import com.vivo.mobilead.manager.AdManager3;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import ad.manager.AdManager2;
import ad.nativeexpress.vivo.VivoAdManager2;
import app.account.login.VivoLoginManager;
import app.assets.secure.LogUtil;
import app.assets.secure.SessionTimer;
import app.permission.PermissionManager;
import app.remoteconfig.SplashConfig;
import app.callbacks.ActivityRouter;
import app.messaging.registry.ServiceRegistry;
import com.sdk.registry.ComponentRegistry;

import java.util.List;

/** The app's start: the Application and the game activity hand their lifecycle to the app's parts here. */
public final class SdkBootstrap {
    /**
     * Static and shared with the whole app; null until attachBaseContext runs, and set again in
     * onCreate.
     */
    public static Application application;

    private SdkBootstrap() {
    }

    /** The analytics: the providers' event dispatch, following the Application's and the activities' lifecycle. */
    private static final AppLifecycleService analytics = new AnalyticsServiceImpl();

    /** The lifecycle services that the generated registries list (the pay's). */
    private static final List<ActivityRouter> services = ServiceRegistry.find(ActivityRouter.class, new ComponentRegistry());

    public static void attachBaseContext(Application app, Context base) {
        application = app;
        // Registering SdkCore this early, before any activity exists, lets it record the first
        // activity as current.
        SdkCore.getSharedInstance().init(app);
        analytics.attachBaseContext(app, base);
        // The services list is fixed when the class initialises, so each call here and below walks
        // the same instances in the same order.
        for (ActivityRouter service : services) {
            service.onApplicationAttachBaseContext(app, base);
        }
    }

    public static void onCreate(Application app) {
        application = app;
        // Runs first in onCreate so that any later MMKV.defaultMMKV() call, such as
        // PrefsStore2.getMMKV, finds MMKV ready.
        MMKV.initialize(app);
        // Loaded before everything after it. ConfigProxy.lookup checks SplashConfig before it
        // falls back to manifest meta-data.
        SplashConfig.getInstance().load(app);
        startAds(app);
        // The first access builds SessionTimer's static instance and so fixes its start time.
        // elapsedMillis counts from this point, or from an earlier access if one happened.
        SessionTimer.obtain();
        startAnalytics(app);
        // Reads the privacy answer via SdkCore, which needs the Application given in
        // attachBaseContext.
        startAccount(app);
        AdManager3.getInstance().init(app, app.getPackageName());
        // Each service gets ensureInitialized, then onApplicationCreate, then init3 (with the
        // Application itself) before the next service starts.
        for (ActivityRouter service : services) {
            service.ensureInitialized();
            service.onApplicationCreate(app);
            service.init3(app);
        }
    }

    private static void startAnalytics(Application app) {
        // A different class from the analytics field (analytics.events versus app.analytics), so
        // two analytics objects exist side by side.
        ServiceRegistry.tracker = new app.analytics.AnalyticsServiceImpl();
        analytics.onApplicationCreate(app);
        analytics.init(app);
        CrashApi.createInstanceEx(app, new CrashReportClient());
        // Registered here in onCreate, so only activity events after this point reach analytics.
        // Create, resume, pause and destroy are forwarded; start, stop and save-state are ignored.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                analytics.onActivityCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                analytics.onActivityResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                analytics.onActivityPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                analytics.onActivityDestroy(activity);
            }
        });
    }

    /** The account SDK (the app's id at the service is its package name) and the login manager's missed-order handler. */
    private static void startAccount(Application app) {
        VivoConfigInfo config = new VivoConfigInfo();
        // On a first start the agreement has not been answered yet, so this is false. The accepted
        // answer reaches the login manager later, through agreePrivacy in dispatchStart.
        config.setPassPrivacy(SdkCore.getSharedInstance().isPrivacyAccepted());
        try {
            VivoUnionSDK.initSdk(app, app.getPackageName(), config);
        } catch (RuntimeException e) {
            // its interface self-check compares class names with hidden strings: the game goes on without the SDK
            LogUtil.logMessage("SdkBootstrap", "account SDK not started: " + e);
            // Returning here also skips registering the missed-order handler.
            return;
        }
        VivoLoginManager.getInstance().registerMissOrderHandler(app);
    }

    /** The ad dispatcher loads the ad platform and takes the app's start, which loads the kept ad config. */
    private static void startAds(Application app) {
        AdManager2 ads = AdManager2.getInstance();
        // The Application is set before the plugin loads and the lifecycle calls begin.
        // attachBaseContext and then onCreate are replayed in the Application's own order.
        ads.application = app;
        ads.loadPluginClass(VivoAdManager2.class.getName());
        ads.applicationAttachBaseContext(app, app.getBaseContext());
        ads.applicationOnCreate(app);
    }

    public static void dispatchStart(Activity activity) {
        // The ad dispatcher and the services get the create event before the agreement is shown,
        // so they run before the player answers.
        AdManager2.getInstance().activityOnCreate(activity);
        for (ActivityRouter service : services) {
            service.onActivityCreate(activity);
        }
        // The privacy agreement at first start: accepted, the game goes on under it; refused, the game closes.
        PermissionManager.getInstance(activity).showAgreement(activity, new PermissionManager.Callback() {
            @Override
            public void onAccept() {
                VivoLoginManager.getInstance().agreePrivacy(activity.getApplication());
            }

            @Override
            public void onClose() {
                activity.finish();
            }
        });
    }

    public static void dispatchStop(Activity activity) {
        // Sends pause events: first to AdManager2, then to each service.
        AdManager2.getInstance().activityOnPause(activity);
        for (ActivityRouter service : services) {
            service.onActivityPause(activity);
        }
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        for (ActivityRouter service : services) {
            // Only the intent is passed on; the activity is not used.
            service.onActivityNewIntent(intent);
        }
    }

    public static void dispatchSaveState(Activity activity) {
        // Sends resume events: first to AdManager2, then to each service.
        AdManager2.getInstance().activityOnResume(activity);
        for (ActivityRouter service : services) {
            service.onActivityResume(activity);
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // EventReporter sees the result before any of the registry services do.
        EventReporter.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        for (ActivityRouter service : services) {
            service.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
