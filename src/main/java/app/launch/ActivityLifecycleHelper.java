/*
 * Bridges an Activity's callbacks to a LifecycleRegistry and to SdkBootstrap, and collects
 * deeplink parameters for AdManager2. The host Activity calls each public method from its matching
 * callback, so lifecycle observers see events only in the order the host forwards them. onCreate
 * also applies the stats level and fullscreen setup. onNewIntent and onResume both run
 * handleDeeplink, which turns intent extras and URI query parameters into one string map.
 * onWindowFocusChanged asks AdManager3 to check the background timeout when focus returns.
 */
package app.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import ad.manager.AdManager3;
import app.assets.secure.LogUtil;
import app.bootstrap.SdkBootstrap;
import app.bootstrap.StatsReporter;
import app.remoteconfig.SplashConfig;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ActivityLifecycleHelper {

    /**
     * Created for the owner passed to the constructor and returned by getLifecycle; it moves state
     * only through the handleLifecycleEvent calls in this class.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleHelper(LifecycleOwner lifecycleOwner) {
        registry = new LifecycleRegistry(lifecycleOwner);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 108));
    }

    public void onCreate(Bundle savedInstanceState, Activity launchActivity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // Runs after the registry reaches CREATED, so observers are already created when the SDK
        // start is dispatched.
        SdkBootstrap.dispatchStart(launchActivity);

        StatsReporter.setLevel(4);
        SplashConfig.getInstance().applyFullscreenIfNeeded(launchActivity);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void reset() {

    }

    public void onPause(Activity launchActivity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // SdkBootstrap's stop dispatch happens on pause; onStop below only moves the registry.
        SdkBootstrap.dispatchStop(launchActivity);
    }

    public void onNewIntent(Activity launchActivity, Intent intent) {
        // The SDK sees the new intent before its deeplink is parsed.
        SdkBootstrap.dispatchNewIntent(launchActivity, intent);
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 154) + intent);

        handleDeeplink(intent);
    }

    /**
     * Runs only when the intent's component class name contains SplashConfig's version name. A
     * null intent, a null component, a non-matching name or a missing extras bundle ends the
     * method, and in the last case the URI is not read either.
     */
    public final void handleDeeplink(Intent intent) {

        if (intent == null) {
            return;
        }

        ComponentName cp = intent.getComponent();
        if (cp != null && cp.getClassName().contains(SplashConfig.getInstance().getVersionName())) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            Set<String> keys = bundle.keySet();
            // Null values are skipped and every other value becomes a string, for example a Long
            // 42 becomes "42" and a Boolean true becomes "true"; other types go through
            // String.valueOf.
            for (String key : keys) {
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 123) + key + StringDecoder.decode(new byte[]{}, 37) + bundle.get(key));
                Object value = bundle.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    params.put(key, bundle.getString(key));
                } else if (value instanceof Long) {
                    params.put(key, String.valueOf(bundle.getLong(key)));
                } else if (value instanceof Integer) {
                    params.put(key, String.valueOf(bundle.getInt(key)));
                } else if (value instanceof Boolean) {
                    params.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    params.put(key, String.valueOf(bundle.get(key)));
                }
            }
            // Query parameters are added after the extras, so a query key overwrites an extra with
            // the same name; for a repeated key, Uri.getQueryParameter returns the first value.
            Uri uri = intent.getData();
            if (uri != null) {
                Set<String> parameterNames = uri.getQueryParameterNames();
                String tmp = "";
                for (String k : parameterNames) {
                    tmp = uri.getQueryParameter(k);
                    params.put(k, tmp);
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 41) + k + StringDecoder.decode(new byte[]{}, 39) + tmp);
                }
            }

            // An empty map is never passed on, so earlier parameters stay as they are.
            if (params.size() > 0) {
                AdManager2.getInstance().setDeeplinkParams(params);
            }
        }
    }

    public void onResume(Activity launchActivity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.dispatchSaveState(launchActivity);
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 96));
        // The launch intent is parsed again on every resume, so the same parameters can be passed
        // on more than once.
        handleDeeplink(launchActivity.getIntent());
    }

    public void onActivityResult(Activity launchActivity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(launchActivity, requestCode, resultCode, data);
    }

    // Back is the game's to handle: the activity doesn't finish on it.
    public void onBackPressed() {
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        int hideAdFlag = AdManager2.getInstance().getHideAdFlag();

        // A flag value of 1 suppresses the check, and losing focus never triggers it.
        if (hasFocus && (hideAdFlag != 1)) {
            AdManager3.getManager().checkBackgroundTimeout();
        }
    }

}
