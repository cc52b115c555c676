/*
 * Routes ad requests from a shared dispatcher to one of seven per-format agents, picking the agent
 * by comparing the ad type string with fixed values. init must run first: it creates every agent,
 * hooks the app's activity lifecycle, and installs the SDK init-complete callback. Requests that
 * arrive before the SDK reports success are held back: splash requests in splashParam, all others
 * in adParamMap keyed by position id. When init completes, the pending splash is loaded first and
 * then every queued ad is replayed through loadAD. Close, open and touch calls go straight to the
 * matching agent.
 */
package ad.nativeexpress.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.BaseAdPlatform;
import ad.manager.AdResponseData;
import ad.manager.AdViewHost;
import ad.view.helper.AdSdkInitializer;
import app.ad.nativeexpress.vivo.PayManager;
import app.assets.secure.LogUtil;
import app.bootstrap.SdkCore;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class VivoAdManager2 extends BaseAdPlatform {

    /**
     * Log prefix joined to each message below; it is public and static, so any code can reassign
     * it.
     */
    public static String TAG = StringDecoder2.decode(new byte[]{}, 223);
    /**
     * Single shared instance that getInstance creates lazily; the public constructor still allows
     * other instances.
     */
    private static VivoAdManager2 mInstance;
    /**
     * Neither this constant nor isFirstSplash is read anywhere in this class.
     */
    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    private BannerAdManager mVivoAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeAdController mVivoNativeMAgent;
    private SplashAdManager mVivoSplashAgent;
    /**
     * At most one pending splash request, filled only while the SDK is not initialized; a later
     * request overwrites an earlier one.
     */
    private AdInfo splashParam;
    private PayManager mVivoIconAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private RewardVideoController mVivoVideoAgent;
    // SDK 初始化完成前请求的广告，初始化完成后再加载
    private Map<String, AdInfo> adParamMap = new HashMap<>();

    public VivoAdManager2() {
    }


    @Override
    public String getName() {
        return "vivo";
    }

    /** The dispatcher checks a source: one that is not loaded is loaded again. */
    @Override
    public void checkAD(AdInfo adInfo) {
        if (!adInfo.isLoaded()) {
            loadAD(adInfo);
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    /**
     * 清楚超时广告
     *
     *
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        // All agents are created in init, so calling this before init throws a
        // NullPointerException. Interstitial and reward video agents drop their ads through
        // removeAd instead of clearTimeOutAd.
        mVivoAgent.clearTimeOutAd(adInfo);
        mVivoSplashAgent.clearTimeOutAd(adInfo);
        mVivoNativeAgent.clearTimeOutAd(adInfo);
        mVivoNativeMAgent.clearTimeOutAd(adInfo);
        mVivoIconAgent.clearTimeOutAd(adInfo);
        mVivoPlaqueAgent.removeAd(adInfo);
        mVivoVideoAgent.removeAd(adInfo);
    }

    /**
     * 广告关闭
     *
     *
     */
    public void closeAD(AdInfo adInfo) {
        String adType = adInfo.getAdType();
        Log.i(StringDecoder2.decode(new byte[]{}, 17), TAG + StringDecoder2.decode(new byte[]{}, 32) + adType + StringDecoder.decode(new byte[]{}, 21) + adInfo.getAdName());
        // 按广告类型分发
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 63))) {
            mVivoAgent.closeBanner(adInfo);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 5))
                || adType.equals(StringDecoder.decode(new byte[]{}, 142))) {
            mVivoPlaqueAgent.disposeAd(adInfo);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 126))) {
            mVivoVideoAgent.closeAd(adInfo);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 77))) {
            mVivoIconAgent.closeIconAd(adInfo);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        // The native controller is asked first; when it consumes the event, the banner agent never
        // sees it.
        if (mVivoNativeMAgent.dispatchTouchEvent(ev)) {
            return;
        }
        // The banner agent's return value is not used, so the method behaves the same whether or
        // not it handles the event.
        if (mVivoAgent.dispatchTouchEvent(ev)) ;
    }

    /**
     * 广告初始化
     *
     */
    @Override
    public boolean init(Activity activity) {
        // Each call makes fresh agents, replacing any earlier ones and the ads they held.
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeAdController();
        mVivoIconAgent = new PayManager();
        mVivoSplashAgent = new SplashAdManager();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardVideoController();
        // Lifecycle events reach this platform only for the activity SdkCore reports as current,
        // so other activities cannot pause or resume the agents. Each init call registers one more
        // listener.
        SdkCore.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkCore.getSharedInstance().getCurrentActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkCore.getSharedInstance().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkCore.getSharedInstance().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }
        });
        // Replaces any callback installed earlier, so only the agents from the latest init are
        // flushed.
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback() {
            @Override
            public void onInitComplete() {
                if (splashParam != null) {
                    // A splash-type request goes to the splash agent with no host view; any other
                    // type goes to the native controller.
                    if (TextUtils.equals(splashParam.getAdType(), StringDecoder.decode(new byte[]{}, 230))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so that a later init-complete callback does not load the same splash
                    // twice.
                    splashParam = null;
                }
                // Each queued request is passed to loadAD again, so it goes through the same type
                // dispatch as a direct call.
                for (Map.Entry<String, AdInfo> entry : adParamMap.entrySet()) {
                    AdInfo mAdInfo = entry.getValue();
                    if (mAdInfo != null) {
                        loadAD(mAdInfo);
                    }
                }
                // Cleared after the loop, so each queued request is replayed only once.
                adParamMap.clear();
            }
        });

        // Always reports success; SDK readiness is tracked separately by AdSdkInitializer.
        return true;
    }

    /**
     * 初始化sdk
     *
     */
    @Override
    public void loadAdSource(AdResponseData data) {
        // Starts SDK init with the app id from the response's primary field, and only while init
        // has not yet succeeded. Repeated calls before success start init again.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            String appId = data.getPrimaryField();
            AdSdkInitializer.getInstance().init(AdManager2.getInstance().getApplication(), appId);
        }
    }

    public void loadAD(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        // Parks the request until init completes. Keying by position id keeps only the latest
        // request per position: two early requests for position P leave only the second queued.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder2.decode(new byte[]{}, 254), TAG + StringDecoder.decode(new byte[]{}, 120) + adInfo.getAdType());
            adParamMap.put(adInfo.getPositionId(), adInfo);
            return;
        }
        String adType = adInfo.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 85), TAG + StringDecoder.decode(new byte[]{}, 58) + adType);
        // 按广告类型分发
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 15))) {
            adInfo.markLoaded();
            adInfo.notifyLoaded();
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 190))) {
            mVivoAgent.loadBanner(adInfo);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 182))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 89))
                || adType.equals(StringDecoder.decode(new byte[]{}, 19))) {
            mVivoNativeAgent.loadAD(adInfo);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 28))
                || adType.equals(StringDecoder.decode(new byte[]{}, 35))) {
            mVivoNativeMAgent.loadMsg(adInfo);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 103))
                || adType.equals(StringDecoder.decode(new byte[]{}, 71))) {
            mVivoPlaqueAgent.loadAd(adInfo);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 58))) {
            mVivoVideoAgent.loadAd(adInfo);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 204))) {
            // Unmatched types fall through without loading, so their AdInfo stays unloaded and
            // checkAD will retry them.
            mVivoIconAgent.loadIconAD(adInfo);
        }
    }

    /**
     * 返回键处理
     *
     *
     */
    public boolean onBackPressed() {
        // The back key is consumed only when the reward video agent says so; other formats never
        // block it.
        return mVivoVideoAgent.isBackBlocked();
    }

    /**
     * 组件销毁
     *
     *
     */
    public void onDestroy() {
        // Only the native and icon agents get a destroy hook; the other agents keep their state.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * 组件进入后台
     *
     *
     */
    public void onPause() {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 114), TAG + StringDecoder.decode(new byte[]{}, 95));
        // Called from the lifecycle listener when the current activity pauses.
        mVivoVideoAgent.release();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * 组件恢复
     *
     *
     */
    public void onResume() {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 58), TAG + StringDecoder2.decode(new byte[]{}, 11));
        mVivoVideoAgent.pauseAd();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 打开广告
     *
     *
     */
    public void openAD(AdInfo adInfo, AdViewHost adHost) {
        String adType = adInfo.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 243), TAG + StringDecoder2.decode(new byte[]{}, 225) + adType + StringDecoder.decode(new byte[]{}, 201) + adInfo.getAdName());
        // 按广告类型分发
        if (adType.equals(StringDecoder.decode(new byte[]{}, 214))) {
            // The splash agent is given a host view here, unlike the early-load path in the init
            // callback, which passes null.
            mVivoSplashAgent.loadSplash(adInfo.getPositionId(), adInfo, adHost);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 61))) {
            // The splash-style type that uses the native controller is opened through openSplash
            // rather than loaded.
            mVivoNativeMAgent.openSplash(adInfo, adHost);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 159))) {
            mVivoAgent.openBanner(adInfo, adHost);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 7))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 186))) {
            mVivoPlaqueAgent.showAd(adInfo, adHost);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 62))) {
            mVivoVideoAgent.showAd(adInfo, adHost);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 253))) {
            mVivoIconAgent.openIconAd(adInfo, adHost);
        }
    }

    public void openSplash(AdInfo splashParam, String adType) {
        // Acts only before SDK init succeeds: it stores the request, adds an extra parameter to
        // it, and starts init; the init callback then loads it. After init has succeeded the call
        // does nothing, and adType is not read.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = splashParam;
            splashParam.putParam(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 84));
            AdSdkInitializer.getInstance().init(AdManager2.getInstance().getApplication(), splashParam.getAppId());
        }
    }

    public void openSplash(String appId, String codeId, String width, String height) {
        // Builds an AdInfo from six map entries: the four arguments plus two fixed type values.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 195), appId);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 23), codeId);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 37), width);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 185), height);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 123));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 227));
        AdInfo adInfo = new AdInfo(hashMap);
        // Same deferral as above: the request is kept in splashParam and loaded by the init
        // callback once the SDK is ready.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            splashParam = adInfo;
            AdSdkInitializer.getInstance().init(AdManager2.getInstance().getApplication(), appId);
            return;
        }
        // The height argument, not the stored ad type, chooses between the splash agent and the
        // native controller. A null height throws here.
        if (height.equals(StringDecoder2.decode(new byte[]{}, 112))) {
            mVivoSplashAgent.loadSplash(codeId, adInfo, null);
        } else {
            // Creates the native controller if init has not run yet; the splash agent in the other
            // branch has no such guard.
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new NativeAdController();
            }
            mVivoNativeMAgent.loadMsg(adInfo);
        }
        return;
    }
}
