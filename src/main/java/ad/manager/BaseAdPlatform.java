/*
 * Routes ad requests carried by AdInfo orders to per-format agent objects held in public fields.
 * It picks the agent and the method to call by comparing data.getAdType() with strings returned by
 * AdLogger.StringDecoder and StringDecoder2. loadAD is the loading entry point: it reposts itself
 * through HandlerUtils.postDelayed3 while the init agent is not enabled or a load delay is set,
 * and otherwise hands off to dispatchToAgent. closeAD, clearTimeOutAd and openAD use the same
 * compare-and-forward shape to close ads, cancel timeouts and show ads. A request for a null agent
 * does nothing, while an unmatched type is reported back through data.notifyError.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import ad.manager.base.BaseRewardVideoAgent;
import ad.manager.base.BaseSplashAgent;
import ad.manager.base.BaseBannerAgent;
import ad.manager.base.BaseMsgAgent;
import ad.manager.base.BaseInitAgent;
import ad.manager.base.BaseInterstitialAgent;
import ad.sdk.core.model.AdRequest;
import adsdk.text.crypto.strings.AdLogger;

/**
 * 广告平台抽象类
 */
public abstract class BaseAdPlatform {
    /**
     * Set during construction by calling the overridable getLogTag, so a subclass override runs
     * before that subclass's own fields are initialized and must not read them.
     */
    public String TAG = getLogTag();

    /**
     * Its enabled flag gates loading: while this agent is non-null and not enabled, loadAD
     * postpones every request and loadAdSource forwards to it. A null value counts as ready.
     */
    public BaseInitAgent baseInitAgent;

    /**
     * Each agent may stay null. Requests routed to a null agent are dropped without calling
     * notifyError.
     */
    public BaseSplashAgent baseSplashAgent;
    public BaseBannerAgent baseBannerAgent;
    public BaseInterstitialAgent baseIntersitialAgent; //插屏广告
    public BaseMsgAgent baseMsgAgent; //信息流
    public BaseRewardVideoAgent baseRewardVideoAgent; //激励视频

    /**
     * Extra wait in seconds before the next loadAD dispatch, where 0 means no wait. The postponed
     * retry clears it, so one setting covers a single wait.
     */
    private int delayLoadAdTime =0;

    /**
     * 平台名称
     */
    public abstract String getName();

    /**
     * The base version returns the simple name of BaseAdPlatform whatever the runtime subclass is.
     * Override it to give TAG a platform-specific value.
     */
    public String getLogTag() {
        return BaseAdPlatform.class.getSimpleName();
    }

    public abstract void checkAD(AdInfo order);

    public void loadAndShowAD(AdInfo order){}

    /**
     * Branches are tested in order and the first equal type wins. Different types can reach
     * different methods of the same agent, such as prepareAd, loadAd, requestAd, fetchAd and
     * obtainAd on the message agent. A null providerName throws NullPointerException at the first
     * equals call.
     */
    private void dispatchToAgent(String providerName, AdInfo data) {
        if (providerName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 62))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.prepareAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 77))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 177))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.fetchAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 104))) {
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadAd(data);

                }
        } else if (providerName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 191))) {
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 9))
                || providerName.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 197))) {
                 if (baseMsgAgent != null) {
                    baseMsgAgent.loadAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 28))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.requestAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 249))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.fetchAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 30))) {
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadAd(data);
                }
        } else if (providerName.equals(AdLogger.StringDecoder.decode(new byte[]{}, 86))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.obtainAd(data);
                }
        } else {
                // Unmatched types are reported to the caller with an empty first argument instead
                // of being ignored.
                data.notifyError("", AdLogger.StringDecoder.decode(new byte[]{}, 169));
        }
    }

    /**
     * The default returns null, so callers get no native ad unless a subclass overrides this.
     */
    public AdRequest getNativeAd(AdInfo data) {
        return null;
    }

    public void loadAD(AdInfo data) {
        LogUtil.logInfo(TAG, AdLogger.StringDecoder.decode(new byte[]{}, 236) + data.getAdType());
        String providerName = data.getAdType();
        // Postpone when the init agent exists but is not yet enabled, or when a delay has been
        // set.
        if ((baseInitAgent != null && !baseInitAgent.enabled) || delayLoadAdTime!=0) {
            LogUtil.logInfo(TAG, data.getDescription() + AdLogger.StringDecoder.decode(new byte[]{}, 160) + data.getAdType());
            // The wait is 2000 ms while the init agent is disabled, and this takes precedence over
            // the delay. Otherwise the wait is delayLoadAdTime seconds, so 3 gives 3000 ms. The
            // retry reruns the whole check, so a disabled agent makes it retry every 2000 ms until
            // enabled.
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    // Clearing the delay first keeps the retry from being postponed again for the
                    // same delay. If the agent was disabled with a delay of 5, that 5 s is dropped
                    // here and never waited.
                    delayLoadAdTime = 0;
                    loadAD(data);
                }
            }, baseInitAgent != null && !baseInitAgent.enabled?2000:
                    delayLoadAdTime*1000);
        } else {
            dispatchToAgent(providerName, data);
        }
    }

    /**
     * 加载广告源
     */
    public void loadAdSource(AdResponseData responseData) {
        // The response is forwarded only while the init agent is present and not yet enabled, and
        // ignored otherwise. The callback is an anonymous BaseInitAgent.Callback that overrides no
        // methods.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.loadAdSource(responseData, new BaseInitAgent.Callback(){
            });
        }
    }

    public void openSplash(String providerName, String companyId, String positonId, String adsourceId) {
        if (null != baseSplashAgent) {
            // Assigned before opening so the splash agent reports to the current init agent. The
            // assignment happens even when baseInitAgent is null.
            baseSplashAgent.listener = baseInitAgent;
            baseSplashAgent.openSplash(providerName, companyId, positonId, adsourceId);
        } else {
            // Logged with a stack trace instead of notifyError, because this path has no AdInfo to
            // report through.
            LogUtil.logInfoWithStack(TAG, AdLogger.StringDecoder.decode(new byte[]{}, 179));
        }
    }


    public void closeAD(AdInfo data) {
        LogUtil.logInfo(TAG, AdLogger.StringDecoder.decode(new byte[]{}, 233) + data.getAdType());
        String channel = data.getAdType();
        // Uses the same first-match dispatch as loading, but for closing. The splash branch calls
        // closeAd without passing the order.
        if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 123))) {
                {
                    if (baseIntersitialAgent != null) {
                        baseIntersitialAgent.closeAd(data);
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 157))) {
                {
                    if (baseBannerAgent != null) {
                        baseBannerAgent.closeAd(data);
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 104))) {
            {
                if (baseSplashAgent != null) {
                    baseSplashAgent.closeAd();
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 117))) {
                {
                    if (baseIntersitialAgent != null) {
                        baseIntersitialAgent.dismissAd(data);
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 219))) {
            {
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeAd(data);
                }
            }
        } else {
                data.notifyError("", AdLogger.StringDecoder.decode(new byte[]{}, 102));
        }
    }

    /**
     * Every branch passes data.getTimeoutKey() to clearTimeout on a single agent, and the message
     * agent handles 8 of the 13 branches. The type only selects which agent holds the timeout.
     */
    public void clearTimeOutAd(AdInfo data) {
        LogUtil.logInfo(TAG, AdLogger.StringDecoder2.decode(new byte[]{}, 139) + data.getAdType());
        String channel = data.getAdType();
        if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 206))) {
            {
                if (baseMsgAgent != null) {
                    baseMsgAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 248))) {
            {
                if (baseMsgAgent != null) {
                    baseMsgAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 234))) {
            {
                if (baseMsgAgent != null) {
                    baseMsgAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 125))) {
                {
                    if (baseMsgAgent != null) {
                        baseMsgAgent.clearTimeout(data.getTimeoutKey());
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 58))) {
            {
                if (baseMsgAgent != null) {
                    baseMsgAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 222))) {
                {
                    if (baseMsgAgent != null) {
                        baseMsgAgent.clearTimeout(data.getTimeoutKey());
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 158))) {
            {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 95))) {
               {
                   if (baseMsgAgent != null) {
                       baseMsgAgent.clearTimeout(data.getTimeoutKey());
                   }
               }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 152))) {
                {
                    if (baseSplashAgent != null) {
                        baseSplashAgent.clearTimeout(data.getTimeoutKey());
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 96))) {
            {
                if (baseMsgAgent != null) {
                    baseMsgAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 234))) {
            {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 151))) {
            {
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 37))) {
            {
                if (baseBannerAgent != null) {
                    baseBannerAgent.clearTimeout(data.getTimeoutKey());
                }
            }
        } else {
                // Unknown types report an error instead of being ignored, as in the other
                // dispatchers.
                data.notifyError("", AdLogger.StringDecoder.decode(new byte[]{}, 11));

        }

    }

    /**
     * showView reaches only the splash and banner agents. The interstitial and reward video agents
     * show from the order alone, and one matched type does nothing.
     */
    public void openAD(AdInfo data, final AdViewHost showView) {
        LogUtil.logInfo(TAG, AdLogger.StringDecoder.decode(new byte[]{}, 50) + data.getAdType());
        String channel = data.getAdType();
        if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 93))) {
            {
                if (null != baseSplashAgent) {
                    baseSplashAgent.showAd(data, showView);
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder.decode(new byte[]{}, 240))) {
                {
                    if (baseIntersitialAgent != null) {
                        baseIntersitialAgent.presentAd(data);
                    }
                }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 210))) {
            {
                if (null != baseRewardVideoAgent) {
                    baseRewardVideoAgent.showAd(data);
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 95))) {
                // 此类型不做处理
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 12))) {
            {
                if (baseBannerAgent != null) {
                    baseBannerAgent.showAd(data, showView);
                }
            }
        } else if (channel.equals(AdLogger.StringDecoder2.decode(new byte[]{}, 83))) {
            {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showAd(data);
                }
            }
        } else {
                data.notifyError("", AdLogger.StringDecoder2.decode(new byte[]{}, 172));

        }
    }

   /**
    * The default reports success without doing any setup.
    */
   public boolean init(Activity activity) {
        return true;
    }

    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * Lifecycle forwarding hooks. The base versions do nothing, so only subclasses that override
     * them react.
     */
    public void onResume() {
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void dispatchTouchEvent(MotionEvent e) {

    }

    /**
     * The default returns false. Subclasses override it to return another result.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The value is in seconds, because loadAD multiplies it by 1000. Any non-zero value makes the
     * next loadAD postpone before dispatching.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }
}
