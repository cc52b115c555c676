/*
 * Routes ad and purchase requests from game code to an ad manager and an optional delegate, mostly
 * by posting numbered messages to a main-looper Handler that initWithActivity creates. Each
 * scheduling method cancels any pending message with the same code before posting, so repeated
 * requests within the delay collapse into one action. The activity, handler, delegate, reward
 * listener and placement strings are shared static state, read only when a message is handled, so
 * the values set last before the delay are the ones used. Reward outcomes end with the listener
 * cleared, and a separate helper keeps the music icon in step with a cached on/off flag.
 */
package game.ads;

import game.ads.api.AdCallback;
import game.ads.api.AdDelegate;
import game.ads.api.AdType;
import game.ads.api.RewardListener;
import game.ads.callback.InterCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yyxx.buin.activity.MyMainActivity;
import com.yyxx.crglib.core.ResourceUtil;

import java.util.HashMap;

import ad.manager.AdManager3;

public class GameAds {

    /**
     * Set by initWithActivity; the handler and showToast use it, so that call must come before
     * either of them.
     */
    public static Activity currentActivity;
    /**
     * Stays null until initWithActivity runs, and most scheduling methods return early while it is
     * null.
     */
    public static Handler handler;
    public static AdCallback adCallback;
    public static AdDelegate adDelegate;
    /**
     * Holds the caller from showRewardVideo until a grant or failure clears it, so each listener
     * gets at most one result.
     */
    public static RewardListener rewardListener;
    public static InterCallback interCallback;
    public static int adCtr = 1048044;
    /**
     * Added after a "gameapi-" prefix as the source label when messages 114, 115 and 116 are
     * handled.
     */
    public static String adPlacement = "";
    /**
     * The position shown by message 115; postInterstitial and scheduleInterstitial overwrite it
     * before posting that message.
     */
    public static String postPlacement = "intervalmainmenu";

    static {
        new HashMap<>();
    }

    /**
     * Asks the ad manager directly rather than the delegate, so the answer does not depend on
     * isAdsDisabled.
     */
    public static boolean isRewardVideoReady() {
        boolean ready = AdManager.instance().isVideoReady(Constants.AD_REWARD_VIDEO);
        MLog.info(GameAds.class.getSimpleName(), "isVideoReady for ["
                + Constants.AD_REWARD_VIDEO + "]" + ", return: " + ready);
        return ready;
    }

    public static int itemId2Type(String itemId) {
        if (itemId != null) {
            itemId = itemId.toLowerCase();
        } else {
            itemId = "";
        }

        return 0;
    }

    /**
     * Maps a type to the handler code that hides it, for example Inter gives 118, and 118 then
     * calls hideAdType(Inter); All and any unlisted value share 121.
     */
    public static int adTypeToMessage(AdType type) {
        switch (type) {
            case Native:
                return 119;
            case Banner:
                return 117;
            case Inter:
                return 118;
            case Video:
                return 120;

            case All:
            default:
                return 121;
        }
    }

    /**
     * Does nothing if no delegate has been assigned before this call.
     */
    public static void initAds(Application application) {
        if (adDelegate != null) {
            adDelegate.init(application);
        }
    }

    /**
     * Builds a handler on the activity's main looper, so each message action runs on the UI thread
     * whatever thread posted it.
     */
    public static void initWithActivity(Activity activity) {
        currentActivity = activity;

        handler = new Handler(currentActivity.getMainLooper()) {
            public void handleMessage(Message message) {

                switch (message.what) {
                    case 110:
                        GameAds.showPurchaseDialog((String) message.obj);
                        break;
                    case 111:
                        break;
                    case 114:
                        // The banner position is fixed here; only the source label depends on
                        // adPlacement.
                        AdManager.instance().showPosAds( "banner", "gameapi-" + adPlacement);

                        break;
                    case 115:
                        AdManager.instance().showPosAds(postPlacement, "gameapi-" + adPlacement);
                        break;
                    case 116:
                        // The flag is saved again here because this path does not go through
                        // showRewardVideo.
                        AdManager.instance().showPosAds( Constants.AD_REWARD_VIDEO, "gameapi-" + adPlacement);
                        saveKeyFlag();
                        break;
                    // All five hide codes carry their AdType in message.obj, which
                    // sendDelayedAdMessage sets; a hand-built message without it would fail on the
                    // cast.
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                        GameAds.hideAdType((AdType) message.obj);
                        break;
                    case 1161:
                        GameAds.showAdType(AdType.Native);
                        break;
                    // Hiding everything posts a new 290, so once started this refresh repeats at
                    // each getAdCacheDuration interval.
                    case 290:
                        GameAds.refreshAds();

                        break;
                    // The banner is hidden only when a default SKU exists and has a Banner
                    // implementation; the ad event is reported in either case.
                    case 2114:
                        AdManager3.getManager().reportAdEvent("banner");
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl banner = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (banner != null) {
                                banner.hidden();
                            }
                            MLog.info(GameAds.class.getSimpleName(), "banners hidden is call ");
                        }
                        break;

                }
            }
        };


        // Posts code 121, so about 500 ms after setup every ad type is hidden through the
        // delegate.
        sendDelayedAdMessage(AdType.All, 500L);
    }


    public static void showAdPlacement(String itemId) {
        if (adCallback != null) {
            itemId2Type(itemId);
            throw null;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setTitle("购买宝石");
            builder.setNegativeButton("取消", (DialogInterface.OnClickListener) null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    int itemType = GameAds.itemId2Type(itemId);
                    throw null;
                }
            });
            builder.create().show();
        }

    }

    public static void refreshAds() {
        GameAds.hideAllAds();
    }

    public static void refreshAdType(AdType type) {
        if (adDelegate == null) {
            return;
        }

        // All expands to the four concrete types, each hidden one by one.
        if (type == AdType.All) {
            adDelegate.hide(AdType.Banner);
            adDelegate.hide(AdType.Inter);
            adDelegate.hide(AdType.Video);
            adDelegate.hide(AdType.Native);
        } else {
            adDelegate.hide(type);
        }
    }

    public static boolean isAdReady(AdType type) {
        // The ternary binds last, so the delegate is only asked when ads are enabled and the
        // delegate is non-null, and the result is false otherwise.
        return !isAdsDisabled() && adDelegate != null ? adDelegate.isReady(type) : false;
    }

    public static void showAdOfType(AdType type) {

        if (!isAdsDisabled()) {
            if (adDelegate == null) {
                new StringBuilder().append("Attemt show Ads ").append(type.toString());
            } else {
                if (isAdReady(type)) {
                    adDelegate.show(type);
                } else {
                    // When a type is not ready it is hidden; for Video the waiting reward listener
                    // is also failed and cleared.
                    adDelegate.hide(type);
                    if (type == AdType.Video) {
                        notifyRewardFailed("暂无广告，请稍候再试！");
                    }
                }
            }
        }
    }

    /**
     * The listener and placement are stored before the ad is requested, so a result that arrives
     * for this ad reaches this caller.
     */
    public static void showRewardVideo(RewardListener listener, String placement) {
        rewardListener = listener;
        adPlacement = placement;
        saveKeyFlag();
        AdManager.instance().showPosAds( Constants.AD_REWARD_VIDEO, placement);
    }

    /**
     * Informs the listener with false and the message, then drops it even when it was already
     * null.
     */
    public static void notifyRewardFailed(String message) {
        showToast(message);
        if (rewardListener != null) {
            rewardListener.onReward(false, message);
        }

        rewardListener = null;
    }

    public static void onRewardGranted(String message) {
        if (rewardListener != null) {
            if (interCallback != null) {
                interCallback.onResult(new Integer(0));
                throw null;
            } else {
                rewardListener.onReward(true, message);
            }
        }
        rewardListener = null;
    }

    /**
     * Writes "1" under Constants.Keys with a saveTime of 5, which CacheDiskUtils treats as seconds
     * before the entry expires.
     */
    public static void saveKeyFlag() {
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    /**
     * The handler is used with no null check, so initWithActivity must already have run; the delay
     * is in milliseconds, for example 500 posts code 115 half a second later.
     */
    public static void postInterstitial(String placement, Integer delay) {
        MLog.info("show postInter:", placement);
        adPlacement = placement;
        postPlacement = placement;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, (long) delay.intValue());

    }

    /**
     * Unlike postInterstitial, this keeps the placement shown apart from the source label and uses
     * a fixed 500 ms delay.
     */
    public static void scheduleInterstitial(String placement, String adPlace) {
        MLog.info("show postInter:", placement);
        if (handler == null) {
            return;
        }

        adPlacement = adPlace;
        postPlacement = placement;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, (long) 500);
    }

    /**
     * The argument is ignored; the main-menu placement is always used.
     */
    public static void scheduleMainMenuAd(String placement) {
        scheduleMainMenuInter();
    }

    /**
     * Returns true when the key was never saved or its entry has expired.
     */
    public static boolean isKeysEmpty() {
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    public static void scheduleMainMenuInter() {
        postPlacement = "intervalmainmenu";
        postInterstitial("intervalmainmenu", 500);
    }

    public static void sendDelayedAdMessage(AdType type, long delay) {
        if (handler == null) {
            return;
        }

        if (!isAdsDisabled()) {
            Message message = new Message();

            message.what = adTypeToMessage(type);
            message.obj = type;
            // Removing by code first means a newer request for the same type replaces a pending
            // one and resets its delay.
            handler.removeMessages(message.what);
            handler.sendMessageDelayed(message, delay);
        }

    }

    public static void scheduleAdRefresh() {
        if (handler == null) {
            return;
        }

        handler.removeMessages(290);
        // Uses getAdCacheDuration as the delay in milliseconds.
        handler.sendEmptyMessageDelayed(290, getAdCacheDuration());
    }

    public static void scheduleBannerHide() {
        if (handler == null) {
            return;
        }

        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, (long) 500);
    }

    public static void hideAdType(AdType type) {
        refreshAdType(type);
    }

    public static void hideAllAds() {
        if (adDelegate != null) {
            adDelegate.hideAll();
        }

        // Runs even without a delegate, which keeps the 290 refresh cycle going.
        scheduleAdRefresh();
    }

    public static void scheduleBannerAd(long ms) {
        if (handler == null) {
            return;
        }

        if (!isAdsDisabled()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, ms);
        }

    }

    /**
     * Stores the counter first, and schedules a banner 30 seconds later even when no delegate
     * exists.
     */
    public static void onActivityResume(Activity activity, int ctr, boolean enabled) {
        setAdCtr(ctr);
        if (adDelegate != null) {
            adDelegate.onActivityResume(activity, ctr, enabled);
            scheduleAdRefresh();
        }
        scheduleBannerAd(30000);
    }

    public static void showAdType(AdType type) {
        showAdOfType(type);
    }

    public static void updateMusicIcon() {
        if (SKUPlayerAcitvity.sInstance == null) return;
        if (MyMainActivity.MusicSwIcon == null) return;

        // Needs both the player activity and the switch fragment; if either is missing the method
        // returned above.
        int viewID =  ResourceUtil.getId(SKUPlayerAcitvity.sInstance, "music_icon");
        ImageView imgIcon = (ImageView) MyMainActivity.MusicSwIcon.getView().findViewById(viewID);

        // A missing MUSIC_SW entry defaults to "1", so music counts as on until something saves
        // another value.
        String musicOn = CacheDiskUtils.getInstance().getString("MUSIC_SW", "1");
        if (musicOn.equalsIgnoreCase("1")) {

            // music is on
            int drawable = ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicon");
            imgIcon.setImageResource(drawable);
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();

        } else {
            int drawable = ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicoff");
            // music is off
            imgIcon.setImageResource(drawable);
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
        }

    }

    public static boolean isAdsDisabled() {

        return false;
    }

    public static long getAdCacheDuration() {
        return Long.valueOf(604800000);
    }

    /**
     * Logs each new value at error level under a fixed tag.
     */
    public static void setAdCtr(int ctr) {
        adCtr = ctr;
        String tag = "Holo_Debug";
        String text = "ads_ctr ";
        text = text + adCtr;
        Log.e(tag, text);
    }

    public static void showPurchaseDialog(String itemId) {
        showAdPlacement(itemId);
    }

    public static void showToast(String text) {
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                boolean isNullOrEmpty = TextUtils.isEmpty(text);
            }
        });
    }
}
