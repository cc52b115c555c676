/*
 * Loads SDK native ads for each AdInfo and wraps the rendered view in the SDK's ad container,
 * keeping a single video view for playback control. loadAD delays the first request until three
 * seconds after SDK init; loadNativeAD then creates a VivoNativeAd whose NativeAdListenerImpl
 * fills mNativeBeans. registerView is later called through AdRegisterCallback to wrap the rendered
 * host in a VivoNativeAdContainer and register it with the response. The maps are keyed by
 * AdInfo.setButtonRef(), while closeMsg, activity resume, onPause and onDestroy all act on the one
 * tVideoView that every ad shares.
 */
package ad.nativeexpress.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zm.kbhcr.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.view.helper.AdSdkInitializer;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.sdk.core.model.AdRequest;
import app.bootstrap.SdkCore;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import sdk.ads.common.util.view.AdUtils;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeAdManager {
    private final static String TAG = null;
    /**
     * Activity that was current when registerView last ran; only a resume of this activity
     * triggers onResume.
     */
    private Activity currentActivity;
    /**
     * Most recently registered video view; a newer video ad replaces it, and closeMsg releases it
     * and clears the field.
     */
    private NativeVideoView tVideoView;
    /**
     * Requests built by NativeAdListenerImpl, keyed by setButtonRef(); package-visible so the
     * listener and AdCloseCallback can write and remove entries directly.
     */
    SparseArray<AdRequest> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by setButtonRef(); entries are removed on dismiss and on timeout, where
     * clearTimeOutAd first passes the stored view to AdUtils.detachView.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();

    /**
     * AdInfo of each video ad that registered a video view, keyed by setButtonRef(); entries are
     * removed on timeout.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<>();
    /**
     * Set from the first child's class name once the video view has been laid out; onResume reads
     * it to decide whether to pause before starting.
     */
    public boolean isQQVideo;
    /**
     * Cleared on the first loadAD call, so the startup delay can apply at most once per manager.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    /**
     * Registers application-wide activity lifecycle callbacks for the manager's lifetime; only the
     * resume callback does anything.
     */
    public NativeAdManager() {
        SdkCore.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@com.vivo.mobilead.unified.base.annotation.NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(@com.vivo.mobilead.unified.base.annotation.NonNull  Activity activity) {

            }

            @Override
            public void onActivityPaused(@com.vivo.mobilead.unified.base.annotation.NonNull  Activity activity) {

            }


            @Override
            public void onActivityResumed(@com.vivo.mobilead.unified.base.annotation.NonNull  Activity activity) {
                // A resume of any other activity is ignored, so video restarts only on the screen
                // that registered the ad.
                if(currentActivity != null && currentActivity == activity)
                    onResume();
            }

            @Override
            public void onActivitySaveInstanceState(@com.vivo.mobilead.unified.base.annotation.NonNull  Activity activity, @com.vivo.mobilead.unified.base.annotation.NonNull  Bundle outState) {

            }

            @Override
            public void onActivityStarted(@com.vivo.mobilead.unified.base.annotation.NonNull  Activity activity) {

            }

            @Override
            public void onActivityStopped(@com.vivo.mobilead.unified.base.annotation.NonNull  Activity activity) {

            }
        });
    }

    /**
     * Wraps the ad layer's rendered container in a VivoNativeAdContainer and registers it with the
     * SDK response. If the container has a parent, the wrapper takes its place there, using the
     * given params or else the container's own, and holds the container. Otherwise the container's
     * children move into the wrapper, which is added back into the container centred, full width
     * and wrap height.
     */
    final void registerView(ViewGroup container, List<View> clickViews, final AdInfo adInfo, ViewGroup.LayoutParams params, AdRequest bean) {
        NativeResponse nativeResponse = (NativeResponse) bean.getNativeResponse();
        // A request without a bound response reports a failure and registers nothing.
        if (nativeResponse == null) {
            adInfo.reportFailure(StringDecoder2.decode(new byte[]{},153), StringDecoder.decode(new byte[]{},41), "", "");
            return;
        }

        currentActivity = AdManager2.getInstance().getCurrentActivity();
        VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(SdkCore.getSharedInstance().getApplication());
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams containerParams = params;
            if (containerParams == null) {
                containerParams = container.getLayoutParams();
            }
            parent.removeView(container);
            parent.addView(vivoNativeAdContainer, containerParams);
            vivoNativeAdContainer.addView(container, new ViewGroup.LayoutParams(-2, -2));
        } else {
            // Children and their params are collected first, because removing children while
            // indexing up to getChildCount would shift indices and skip some of them.
            List<View> views = new ArrayList<>();
            List<ViewGroup.LayoutParams> viewsLayoutParams = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                views.add(container.getChildAt(i));
                viewsLayoutParams.add(container.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < views.size(); i++) {
                // A child that fails to move is logged and skipped, and the remaining children are
                // still moved.
                try {
                    View old_view = views.get(i);
                    container.removeView(old_view);
                    vivoNativeAdContainer.addView(old_view, viewsLayoutParams.get(i));
                } catch (Exception ex) {
                    LogUtil.logMessage(StringDecoder.decode(new byte[]{},218), StringDecoder.decode(new byte[]{},149) + ex.getMessage());
                }
            }

            FrameLayout.LayoutParams new_params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            new_params.gravity = Gravity.CENTER;
            container.addView(vivoNativeAdContainer, new_params);
        }
        // Video rendering registers the media view with the SDK as well; other render types, or a
        // video request with no media view, register only the container.
        if (bean.getRenderType() == StringDecoder.decode(new byte[]{},4)) {
            NativeVideoView videoView = (NativeVideoView) bean.getMediaView();
            if (videoView != null) {
                tVideoView = videoView;
                // One-shot layout listener, removed on its first call, that inspects the wrapper's
                // first child once layout has happened.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View fl_poster = vivoNativeAdContainer.findViewById(R.id.xy5);
                        // isQQVideo changes only when the wrapper has children and the poster view
                        // is found; otherwise it keeps its previous value.
                        if (vivoNativeAdContainer.getChildCount() > 0 && fl_poster != null) {
                            if (((ViewGroup) vivoNativeAdContainer.getChildAt(0)).getClass().getName().contains(StringDecoder.decode(new byte[]{},137))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(adInfo.setButtonRef(), adInfo);
                nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer, videoView);
            } else {//No video view
                nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
            }
        } else {
            nativeResponse.registerView(vivoNativeAdContainer, vivoNativeAdContainer);
        }

    }

    public void clearTimeOutAd(AdInfo adInfo) {
        // Drops all state held for an ad that timed out: its request, its video AdInfo and its
        // view.
        int adId = adInfo.setButtonRef();
        mNativeBeans.remove(adId);
        msgParams.remove(adId);
        AdUtils.detachView(mNativeViews.get(adId));
        mNativeViews.remove(adInfo.setButtonRef());
    }

    public void closeMsg(AdInfo adInfo) {
        // Stops and releases the shared video view regardless of which ad owns it, then clears the
        // field so later lifecycle calls do nothing.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{},127), StringDecoder.decode(new byte[]{},19));
        }

        isQQVideo = false;
    }

    public void loadAD(final AdInfo adInfo) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{},17),
                StringDecoder2.decode(new byte[]{},52) + adInfo.setButtonRef() + StringDecoder2.decode(new byte[]{},140) + adInfo.getAdType());

        // Only the first call can be delayed: if SDK init happened less than 3000 ms ago, the load
        // is posted for the remaining time. For example, init 1200 ms ago gives a delay of 1800
        // ms; a difference of 0 or less, or 3000 or more, loads at once.
        if (isFirstTime) {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{},122), StringDecoder.decode(new byte[]{},236));
            isFirstTime = false;
            long diff = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            if (diff < 3000 && diff > 0) {
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{},124), StringDecoder.decode(new byte[]{},39));
                        loadNativeAD(adInfo);
                    }
                }, (3000 - diff));
                return;
            }
        }

        loadNativeAD(adInfo);
    }

    public void loadNativeAD(final AdInfo adInfo) {
        // A config value equal to the given string skips the load entirely, and no failure is
        // reported.
        if (TextUtils.equals(adInfo.getConfigValue(StringDecoder2.decode(new byte[]{},2)), StringDecoder2.decode(new byte[]{},237))) {
            return;
        }

        LogUtil.logInfo(StringDecoder.decode(new byte[]{},42),
                StringDecoder.decode(new byte[]{},220) + adInfo.setButtonRef() + StringDecoder2.decode(new byte[]{},151) + adInfo.getAdType());

        // Only the placement id is passed into the SDK request params.
        NativeAdParams adParams = new NativeAdParams.Builder(adInfo.getPosId())
                .build();

        // Each load gets a fresh listener bound to this AdInfo, and the SDK ad is created with the
        // current activity.
        VivoNativeAd vivoNativeAd = new VivoNativeAd(SdkCore.getSharedInstance().getCurrentActivity(), adParams, new NativeAdListenerImpl(this,adInfo));
        vivoNativeAd.loadAd();
    }
    public void onDestroy() {
        // Releases the current video view and resets isQQVideo; does nothing when no video view is
        // registered.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{},253), StringDecoder.decode(new byte[]{},13));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{},104), StringDecoder.decode(new byte[]{},109) + isQQVideo);
            try {
                // Unless isQQVideo is set, the view is paused before start, so playback resumes
                // through a pause-then-start sequence; any failure is printed and otherwise
                // ignored.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
