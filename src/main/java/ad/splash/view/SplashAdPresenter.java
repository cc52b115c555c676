/*
 * Implements the splash-ad contract on top of a shared RemoteConfig session, with AdPolicy
 * deciding whether each load or show may proceed. Getters read the session's AdInfo and fall back
 * to -1, an empty array, an empty map or "" when no ad is loaded. Load entry points all funnel
 * into requestAd, and display entry points into showAd. showAd checks the container, the loaded
 * info, the policy, the load mode and expiry before handing the session to the dispatcher and
 * starting the loader. Errors go through handleFailure, which reports, notifies the render
 * listener on the main thread and cancels the collaborators.
 */
package ad.splash.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.platform.common.listener.AdEventListener;
import ads.sdk.platform.core.api.SplashAdContract;
import ads.sdk.platform.core.callback.AdCallback;
import ads.sdk.platform.core.internal.model.AdInfo;
import ads.sdk.platform.core.internal.model.AdListener;
import ads.sdk.platform.core.internal.registry.AdNetworkRegistry;
import ads.sdk.platform.core.internal.slot.AdIdRegistry;
import ads.sdk.platform.core.internal.splash.contract.AdControl;
import ads.sdk.platform.core.internal.splash.contract.AdLifecycleCallback;
import ads.sdk.platform.core.internal.tracking.AdTracker;
import ads.sdk.platform.core.internal.type.AdNetworkType;
import ads.sdk.util.AdLogger;
import ads.sdk.util.MainThread;
import ads.sdk.util.StatusChecker;
import ads.sdk.util.StringCache;
import ads.sdk.platform.core.log.CacheLogger;
import ads.sdk.platform.core.render.RenderEvent;
import ads.sdk.platform.core.render.RenderListener;

public class SplashAdPresenter implements SplashAdContract, AdLifecycleCallback<AdListener>, AdControl {
    public static final String TAG;
    public static boolean initialized;

    static {
        // Runs once at class load, so the splash network type is registered before any instance
        // exists; initialized is set only after registration returns.
        AdNetworkRegistry.getInstance().register(AdNetworkType.SPLASH);
        TAG = SplashAdPresenter.class.getSimpleName();
        initialized = true;
    }

    /**
     * releaseResources dereferences every one of these collaborators, so each must be assigned
     * before any failure path can run.
     */
    public AdDispatcher dispatcher;
    public AdCacheManager loader;
    public AdRenderer renderer;
    public AdLoadRequest loadRequest;
    public AdDisplayHolder display;
    /**
     * Per-ad state read by every getter and setter here and by SplashReporter.
     */
    public RemoteConfig session;
    public AdPolicy gate;
    public SplashRunnable timeoutTask;
    /**
     * Passed to reportShow on error 4011; reportStart reads session.coldStart instead.
     */
    public boolean coldStart;

    /**
     * Lets the anonymous Runnable in handleFailure read the session field when it runs.
     */
    public static RemoteConfig getSession(SplashAdPresenter presenter) {
        return presenter.session;
    }

    @Override
    public int getCountdown(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo == null ? -1 : adInfo.getCountdown();
    }
    public String[] getAdUnitIds(){
        AdInfo adInfo = session.getAdInfo();
        // Wraps the single unit id in a one-element array.
        return adInfo == null ? new String[0] : new String[]{adInfo.getAdUnitId()};
    }
    @Override
    public Map<String, Object> getExtras(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo != null ? adInfo.getExtraMap() : new HashMap<>();
    }
    public int getAdType(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo == null ? -1 : adInfo.getType();
    }
    public String[] getKeywords(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo == null ? new String[0] : new String[]{adInfo.getKeyword()};
    }
    public String getAdId(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo == null ? "" : adInfo.isOutThirdAdAllowed();
    }
    @Override
    public void setPriority(int priority){
        // Zero is ignored, so it never overwrites a priority already stored.
        if (priority == 0) return;
        session.priority = priority;
    }
    public int getAdSource(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo == null ? -1 : adInfo.getSource();
    }
    @Override
    public void setImageBytes(byte[] splashBytes){
        // Null or empty arrays are ignored and leave earlier bytes in place.
        if (splashBytes != null && splashBytes.length > 0) session.imageBytes = splashBytes;
    }
    @Override
    public boolean isValid(){
        return !isExpired();
    }
    @Override
    public void displayAd(ViewGroup container){
        // Passes hint false; showAd compares it with session.loadAndShow, so calling this on a
        // load-and-show session fails with 5024.
        showAd(false, container);
    }
    @Override
    public void requestAdIn(ViewGroup container){
        requestAd(true, true, container);
    }
    @Override
    public void startLoading() {
        // The request is wired to the session and to this presenter before it starts, then kept so
        // releaseResources can cancel it.
        AdLoadRequest request = new AdLoadRequest();
        request.setup(session, this);
        request.start();
        loadRequest = request;
    }
    @Override
    public void preload() {
        requestAd(false, false, null);
    }
    @Override
    public void preloadSilently() {
        requestAd(true, false, null);
    }
    @Override
    public void setAdListener(AdEventListener adListener) {
        session.adListener = adListener;
    }
    @Override
    public void setRenderListener(RenderListener renderListener) {
        session.renderListener = renderListener;
    }
    @Override
    public void setCallback(AdCallback adCallback) {
        session.callback = adCallback;
    }
    @Override
    public void showAdIn(ViewGroup container) {
        showAd(true, container);
    }
    @Override
    public void loadAdIn(ViewGroup container) {
        requestAd(false, true, container);
    }

    /**
     * Entry flags: requestAdIn (true, true), loadAdIn (false, true), preloadSilently (true,
     * false), preload (false, false); only the container variants require a non-null container.
     */
    public final void requestAd(final boolean neverShow, boolean inContainer, ViewGroup container) {
        if (inContainer && container == null) {
            CacheLogger.log("\u52a0\u8f7d\u5e76\u5c55\u793a\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // When the policy's beginLoad returns true, the session is marked not ready through
        // failNotReady.
        if (gate.beginLoad()) {
            failNotReady();
            throw null;
        }
    }

    public final void showAd(boolean hint, ViewGroup container) {
        if (container == null) {
            CacheLogger.log("\u5c55\u793a\u5e7f\u544a\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // Needs loaded ad info and no load in progress; otherwise it only logs and returns, with
        // no report sent.
        if (session.getAdInfo() != null && !gate.isLoading()) {
            // canShow blocks a repeated show; beginShow may still refuse, and then the call
            // returns without logging.
            if (!gate.canShow()) {
                CacheLogger.log("\u8bf7\u52ff\u91cd\u590d\u8c03\u7528 show \u63a5\u53e3");
                return;
            }
            if (!gate.beginShow()) {
                return;
            }
            // The start event is sent before validation, so a 5024 or 5012 failure always follows
            // a start report.
            SplashReporter.reportStart(session);
            int errorCode = 0;
            // Mode mismatch is checked first. Example: loadAndShow is true and displayAd passes
            // false, so the code is 5024 even if the ad has also expired. It goes to reportLoad as
            // its second argument (event 1401001) and then to handleFailure.
            if (hint != session.loadAndShow) {
                errorCode = 5024;
            } else if (isExpired()) {
                errorCode = 5012;
            }
            if (errorCode != 0) {
                SplashReporter.reportLoad(session, errorCode);
                handleFailure(errorCode);
                return;
            }
            // Stored on the session before dispatch so the dispatcher can reach the container.
            session.container = container;
            dispatcher.dispatch(session, this);
            loader.start();
            return;
        }
        CacheLogger.log("\u52a0\u8f7d\u5e7f\u544a\u540e\u518d\u8c03\u7528 show \u63a5\u53e3");
    }

    public void setSlotId(String slotId) {
        session.slotId = slotId;
        // Also records the slot id in the process-wide registry.
        AdIdRegistry.getInstance().register(slotId);
    }
    @Override
    public void reportError(int errorCode) {
        AdInfo adInfo = session.getAdInfo();
        if (adInfo != null) {
            // Caches the code under the ad's slot key; nothing happens when no ad is loaded.
            StringCache.cacheValue(adInfo.getSlotKey(), errorCode);
        }
    }
    public void setSkipEnabled(boolean enabled) {
        // This and the three methods below only log a fixed message and change no state.
        CacheLogger.log("\u6ce8\u610f\uff01\u5f00\u5c4fV+\u529f\u80fd\u5df2\u5e9f\u5f03\uff0c\u8c03\u7528\u4e0d\u751f\u6548");
    }
    public void setCustomSkipView(View customView) {
        CacheLogger.log("\u6ce8\u610f\uff01\u5f00\u5c4f\u81ea\u5b9a\u4e49\u8df3\u8fc7\u529f\u80fd\u5df2\u5e9f\u5f03\uff0c\u8c03\u7528\u4e0d\u751f\u6548");
    }

    @Override
    public void setCloseCountdown(int seconds) {
        // Stored in OrderTempStore, not in the session.
        OrderTempStore.setCountdown(seconds);
    }
    public void enableLegacyMode() {
        CacheLogger.log("\u6ce8\u610f\uff01\u5f00\u5c4fV+\u529f\u80fd\u5df2\u5e9f\u5f03\uff0c\u8c03\u7528\u4e0d\u751f\u6548");
    }
    public Bitmap getSplashBitmap() {
        CacheLogger.log("\u6ce8\u610f\uff01\u5f00\u5c4fV+\u529f\u80fd\u5df2\u5e9f\u5f03\uff0c\u8c03\u7528\u4e0d\u751f\u6548");
        return null;
    }
    public boolean isReady(){
        AdInfo adInfo = session.getAdInfo();
        return adInfo == null ? false : adInfo.isLoaded();
    }

    public final boolean isExpired(){
        // Delegates to StatusChecker with the session's expiry time.
        return StatusChecker.logIfExpired(session.expireTime);
    }

    public final void handleFailure(int errorCode) {
        AdLogger.logError(TAG, "fail %s", errorCode);
        // Read before the shouldReport check and passed to reportShow as its duration.
        int remaining = gate.elapsedTime();
        // If the policy declines, the method returns before notifying or releasing anything.
        if (!gate.shouldReport()) return;
        // Only 4011 sends the show report.
        if (errorCode == 4011) {
            SplashReporter.reportShow(session, remaining, coldStart);
        }
        if (session.renderListener != null) {
            // Delivers event 101 carrying the error code through MainThread.runOrPost.
            MainThread.runOrPost(new Runnable() {
                @Override
                public void run() {
                    getSession(SplashAdPresenter.this).renderListener.onEvent(new RenderEvent(101, errorCode));
                }
            });
        }
        releaseResources();
    }

    public final void releaseResources() {
        // Tracking runs first and session.clear runs last, so trackingId is read before the
        // session is wiped.
        AdTracker.getInstance().track(session.trackingId);
        dispatcher.cancel();
        timeoutTask.execute();
        loader.cancel();
        renderer.cancel();
        loadRequest.cancel();
        display.cancel();
        session.clear();
    }

    public final void failNotReady() {
        session.markNotReady();
        throw null;
    }
}
