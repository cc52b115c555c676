/*
 * Runs a full-screen rewarded video ad drawn from a virtual-view template. bindAd reads the ad
 * configuration, looks up the template's named virtual views (player, mute toggle, title,
 * countdown, end card, score and detail fields) and starts playback through bindLanding. From then
 * on playerCallback drives the ad: it tracks the position, grants the reward once playback passes
 * rewardSeconds, switches the countdown and close views, and treats a stalled position as a
 * playback error. Template taps reach process, and the close dialog, enhance dialog and animation
 * container route their clicks through reportClick or handleAction into ClickHandler. End states
 * go through openAdAction and finishAd, while shared flags such as rewarded, nearEnd, suspended
 * and dialogShowing decide what resume, back handling and reward grants do.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.enhance.dialog.EnhanceAdDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.ClickArea;
import com.vivo.ad.model.SlideButton;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.view.BaseAdView;
import com.vivo.ad.view.AdDislikeDialog;
import com.vivo.ad.view.dialog.DialogStateListener;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.config.constant.AdConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.TemplateViewContainer;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.model.constant.ReportEvent;
import com.vivo.mobilead.nnative.AdShowRecorder;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.interactive.AdClickListener;
import com.vivo.mobilead.unified.base.interactive.LottieAdView;
import com.vivo.mobilead.unified.base.interactive.VafFrameImageView;
import com.vivo.mobilead.unified.base.interactive.widget.RatingBarView;
import com.vivo.mobilead.unified.base.interactive.VafTextView;
import com.vivo.mobilead.unified.base.vaf.interactive.VafVideoView;
import com.vivo.mobilead.unified.base.interactive.loader.AdModelLoader;
import com.vivo.mobilead.unified.base.view.DefaultCloseDialog;
import com.vivo.mobilead.unified.base.view.SlideCloseDialog;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.AdDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPoint;
import com.vivo.mobilead.unified.base.view.web.AdTemplateController;
import com.vivo.mobilead.unified.base.view.web.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdStyleUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ClickConfigUtils;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.DelayedReportManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.MonitorReporter;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.StringCheckUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

/**
 * Implements IEventProcessor so the template's event manager can deliver taps to process once
 * bindAdView registers this view. It also implements AdClickListener so the animation container
 * can forward its clicks to onViewClick, onInteractiveClick and onAreaClick.
 */
public class RewardVideoAdView extends BaseAdView implements IEventProcessor, AdClickListener {
    public LottieAdView nativeContainer;
    public AdModel adModel;
    public ViewBase endCardView;
    public AdTemplateController playerView;
    public com.vivo.mobilead.unified.base.callback.MediaListener mediaListener;

    public VafFrameImageView frameImageView;
    public VafTextView adInfoView;
    /**
     * Set when playback passes the progressThreshold share of the video, or when the video errors;
     * handleBackPress then shows the close dialog instead of going straight to the end action.
     */
    private boolean nearEnd;
    /**
     * Marks a player that must be prepared again but cannot be yet, either because the network was
     * down at an error or because a state change came while the window had no focus;
     * onWindowFocusChanged and resume clear it.
     */
    private boolean pendingResume;
    public long duration;
    private boolean downloadAd;
    private int sceneType;

    public int adPosition;
    public long currentPosition;
    public boolean muted;
    /**
     * Set by openAdAction once the end action starts; showHint shows no more tips after that.
     */
    private boolean closing;
    /**
     * Set when the landing page fails outside the split scene; updatePlayState then shows the
     * click view instead of the game layout.
     */
    private boolean hasFinished;
    public boolean completed;
    /**
     * Set on a video error. resume returns early while it is set, and openLandingPage uses it to
     * choose auto-download and the button tip.
     */
    private boolean suspended;
    private boolean directJumped;
    private boolean autoPlay;
    /**
     * Each reward path (start, progress, completion, dialog clicks) tests this flag and sets it
     * before calling onRewardVerify, so whichever path comes later skips the callback.
     */
    public volatile boolean rewarded;
    public BackUrlInfo backUrlInfo;
    public String sourceId;
    /**
     * Time the show was stamped. It is also the key under which DelayedReportManager schedules,
     * flushes and cancels the delayed show report.
     */
    public long startTime = 0L;
    public String adToken;
    /**
     * Result returned by the latest ClickHandler.handleClickWithCallback in reportClick; later
     * click reports carry it as the jump result.
     */
    public int resultCode;
    private String trackingId;
    public boolean pageLoaded;
    /**
     * True only when sceneType is 45; it enables the controller, and the controller's onClick
     * reports clicks only in this mode.
     */
    private boolean splitScene;
    private Context context;
    private boolean firstFrameReported;
    public VafVideoView videoView;
    private TipView tipView;
    private AdDialog<AdModel> cardView;
    public UnifiedVivoRewardVideoAdListener rewardAdListener;
    private boolean startReported = false;
    public boolean dialogShowing;
    public boolean closeable;
    private String landingUrl;
    /**
     * Last raw touch coordinates seen by dispatchTouchEvent; openDetailPage uses them because
     * dialog clicks do not carry screen coordinates.
     */
    private int touchRawX;
    private int touchRawY;
    /**
     * Percent of the duration after which the close views switch; 80 by default, replaced from the
     * ad config in bindAd.
     */
    private int progressThreshold = 80;
    /**
     * Number of onProgress ticks between stall checks; 5 by default, replaced from the ad config.
     */
    private int interval = 5;
    /**
     * Whole seconds of playback needed to earn the reward; a value of 0 grants it as soon as the
     * video starts.
     */
    private int rewardSeconds = 30;
    /**
     * Selects when the show is reported: 0 means on the first positive position through
     * scheduleRewardReport (with onAdShow at start), 1 means reportAdShow on that poll, 2 means at
     * video start, and 3 means at the first pre-draw. bindLanding forces 0 unless the ad style is
     * 9 and a video URL exists.
     */
    private int playSeconds;
    /**
     * Counts onProgress calls so that a stall check runs on every interval-th tick.
     */
    private int tickCount = 0;
    /**
     * Position recorded at the previous stall check; starts at 0, so the first check compares
     * against the start of the video.
     */
    private long checkedPosition = 0L;
    /**
     * Playback position saved when the video errors; resume seeks back to it when it has to
     * re-prepare the player.
     */
    private long savedPosition;
    /**
     * Seconds the countdown starts from, set in updateCountdown to the smaller of the video length
     * and rewardSeconds.
     */
    private int remainSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * End-card delay in seconds from the config; when positive, updatePlayState shows an
     * intermediate layout first and swaps in the game layout after this delay.
     */
    private long delaySeconds = 0L;
    /**
     * When false, the player is told not to keep showing the last frame after playback.
     */
    private boolean endCardEnabled = true;
    /**
     * Gates process: while false, template events are consumed without acting. bindAd clears it,
     * and it is turned back on when the video is prepared, when the video errors, or 500 ms after
     * the near-end cutoff.
     */
    private boolean touchEnabled = false;
    private AdDislikeDialog dialog;
    private boolean windowFocused;
    /**
     * process ignores mute taps while this is false; release sets it back to true.
     */
    private boolean interactive = true;
    /**
     * Records whether the last updatePlayState came from the end of the video; onCloseClick
     * finishes the ad when it is set or when the ad is not a download ad.
     */
    private boolean skipping = false;
    /**
     * Single-thread executor that polls for the first positive position; startPolling creates it
     * and release shuts it down.
     */
    private ScheduledExecutorService scheduler;
    private TemplateViewContainer viewContainer;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage ctaImage;
    private NativeText ctaText;
    private NativeText countdownText;
    private NativeLine dividerLine;

    /**
     * Lets ClickHandler hand jumps back to this view. onJumpFallback sends download ads to the
     * end-card layout and every other ad to the landing page, both with playLocation 1.
     */
    private ClickHandler.ClickCallback clickCallback = new ClickHandler.ClickCallback() {
        @Override
        public void onJumpFallback(AdModel model) {
            if (downloadAd) {
                updatePlayState(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        @Override
        public boolean interceptJump(AdModel model) {
            // Download ads are handled here and reported as intercepted, so the end-card layout
            // replaces the jump.
            if (downloadAd) {
                updatePlayState(false, 1);
                return true;
            }
            // Direct-jump ads open the landing page from inside the ad, and directJumped records
            // that this happened.
            if (model.isDirectJump()) {
                directJumped = true;
                openLandingPage(false, 1);
                return true;
            }
            AdAppInfo appInfo = model.getAppInfo();
            if (downloadAd && appInfo != null && appInfo.getAppType() == 1) {
                updatePlayState(false, 1);
                return true;
            }
            if (appInfo != null && appInfo.getAppType() == 1 && model.isDirectJump()
                    && !PackageUtils.isInstalled(context, appInfo.getPackageName())) {
                directJumped = true;
                openLandingPage(false, 1);
                return true;
            }
            // Returning false leaves the jump to ClickHandler's own handling.
            return false;
        }
    };

    /**
     * Pauses playback while any dialog wired to it is showing and resumes when it goes away; the
     * close dialog and the enhance dialog both use this listener pair.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            onDialogShownWithStateChange();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            onDialogDismissed();
        }
    };

    public com.vivo.mobilead.video.VideoMediaCallback playerCallback = new com.vivo.mobilead.video.VideoMediaCallback() {
        // Makes sure the task that re-enables touch is posted only once for this callback, even
        // though onProgress keeps reporting near-end positions.
        public boolean touchResetPosted = false;
        public Runnable enableTouchTask = new Runnable() {
            @Override
            public void run() {
                setReady();
            }
        };

        @Override
        public void onVideoError(int errorCode, int extra, String message) {
            nearEnd = true;
            suspended = true;
            setReady();
            hideCloseViews();
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoError(new VivoAdError(ErrorMessages.normalizeCodeB(errorCode), message));
            }
            VafVideoView player = videoView;
            if (player != null) {
                // Keeps the last position so resume can seek back to it after re-preparing.
                savedPosition = player.getLastPosition();
            }
            // With no network the player is re-prepared later, when the window regains focus,
            // through pendingResume.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                pendingResume = true;
            }
            AdReportUtils.reportVideoError(adModel, 1, sourceId, adToken);
        }

        @Override
        public void onVideoPrepared() {
            updateCountdown();
            updateProgress(remainSeconds, 0L);
            setReady();
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            VafVideoView player = videoView;
            if (player != null) {
                player.onStarted();
            }
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // In show mode 0 the app hears onAdShow right at the start, while the show report
            // itself waits for the polling in startPolling.
            if (playSeconds == 0) {
                UnifiedVivoRewardVideoAdListener rewardListener = rewardAdListener;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }
            // A rewardSeconds of 0 grants the reward at start, before any progress tick.
            if (!rewarded && rewardSeconds == 0) {
                rewarded = true;
                UnifiedVivoRewardVideoAdListener rewardListener = rewardAdListener;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                hideCloseViews();
            }
            // The video-start report is sent on every start, while the monitor event is guarded by
            // startReported and sent only on the first one.
            AdReportUtils.reportVideoStart(adModel, sourceId, adToken, String.valueOf(AdConstants.AD_TYPE));
            if (!startReported) {
                startReported = true;
                MonitorReporter.reportEvent(adModel, ReportEvent.VIDEO_START, sourceId, null);
            }
            if (playSeconds == 2) {
                reportAdShow();
            }
            showTipView();
            // Polls for the first positive position so the show is reported for the configured
            // mode.
            startPolling();
        }

        @Override
        public void onProgress(long position, long total) {
            currentPosition = position;
            duration = total;
            // Inside the last 500 ms, touch is disabled and turned back on 500 ms later; for
            // example, total 15000 and position 14600 leaves 400 ms, so taps are dropped near the
            // end.
            if (total - position <= 500L) {
                disableTouch();
                if (!touchResetPosted) {
                    touchResetPosted = true;
                    postDelayed(enableTouchTask, 500L);
                }
            }
            tickCount = tickCount + 1;
            // Stall check: every interval ticks, the position is compared with the one from the
            // previous check. With interval 5, positions 3000 and 3400 differ by 400 < 1000, so
            // playback is treated as broken: it is released, an error 40221 is reported, the
            // player is stopped and the end action runs. Because checkedPosition starts at 0, a
            // position under 1000 at the first check also counts as a stall.
            if (tickCount % interval == 0) {
                // 检测间隔内播放进度未推进，按播放异常处理
                if (Math.abs(checkedPosition - position) < 1000L) {
                    release();
                    MediaListener listener = mediaListener;
                    if (listener != null) {
                        listener.onVideoError(new VivoAdError(40221, StringDecoder2.decode(new byte[]{}, 155)));
                    }
                    VafVideoView player = videoView;
                    if (player != null) {
                        player.stopPlayback();
                    }
                    openAdAction(adModel);
                    return;
                }
                checkedPosition = position;
            }
            // Whole seconds come from integer division: 29999 ms gives 29, which is not enough for
            // rewardSeconds 30, while 30000 ms gives 30 and grants the reward.
            if (!rewarded && position / 1000L >= rewardSeconds) {
                rewarded = true;
                UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
                if (listener != null) {
                    listener.onRewardVerify();
                }
                hideCloseViews();
            }
            // The countdown text shows remainSeconds minus elapsed seconds, for example 15 - 4 =
            // 11; it stops updating once the reward is granted.
            if (!rewarded) {
                updateProgress(remainSeconds, position / 1000L);
            }
            // The check adds one second of look-ahead. With total 20000 and threshold 80, position
            // 15001 gives 16001 / 20000 = 0.80005 > 0.8, so nearEnd is set once; the countdown is
            // hidden if already rewarded, otherwise the close views appear.
            if (!nearEnd && (float) (position + 1000L) / total > progressThreshold / 100.0F) {
                nearEnd = true;
                if (rewarded) {
                    hideCloseViews();
                } else {
                    showCloseViews();
                }
            }
        }

        @Override
        public void onStateChanged(int state) {
            VafVideoView player = videoView;
            // Any nonzero state re-prepares the player right away if the window has focus;
            // otherwise the prepare waits for onWindowFocusChanged.
            if (player != null && state != 0) {
                if (windowFocused) {
                    player.prepare();
                } else {
                    pendingResume = true;
                }
            }
        }

        @Override
        public void onFirstFrameRendered() {
            // Reported once per view, with the player's load time (0 without a player) and the
            // video URL.
            if (!firstFrameReported) {
                firstFrameReported = true;
                VafVideoView player = videoView;
                long loadDuration = player == null ? 0L : player.getLoadDuration();
                AdReportUtils.reportVideoFirstFrame(adModel, sourceId, adToken, String.valueOf(AdConstants.AD_TYPE),
                        loadDuration, landingUrl);
            }
        }
    };

    /**
     * Listener for the dislike dialog; like the show/dismiss pair, it pauses playback while the
     * dialog is open and resumes when it closes.
     */
    private DialogStateListener dialogListener = new DialogStateListener() {
        @Override
        public void dismiss() {
            onDialogDismissed();
        }

        @Override
        public void onShow() {
            onDialogShownWithStateChange();
        }
    };

    /**
     * The close dialog created here is a default placeholder; bindAd replaces it according to the
     * ad config.
     */
    public RewardVideoAdView(Context context, TemplateViewContainer viewContainer, int sceneType) {
        super(context);
        this.context = context;
        this.viewContainer = viewContainer;
        this.sceneType = sceneType;
        splitScene = (sceneType == 45);
        tipView = new TipView(context);
        cardView = new DefaultCloseDialog(context);
        playerView = new AdTemplateController(context);
    }

    private void disableTouch() {
        touchEnabled = false;
    }

    /**
     * Fires onAdShow, then stamps startTime onto the view tag and the model's render and show
     * times before sending the show report and the monitor show event with the view's bounds. It
     * is reached from video start (mode 2), the first-position poll (mode 1) or the first pre-draw
     * (mode 3).
     */
    private void reportAdShow() {
        UnifiedVivoRewardVideoAdListener listener = rewardAdListener;
        if (listener != null) {
            listener.onAdShow();
        }
        startTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(startTime));
        adModel.setRenderTime(startTime);
        adModel.setShowTime(startTime);
        AdReportUtils.reportShowWithMode(adModel, sourceId, adToken, String.valueOf(AdConstants.AD_TYPE), 1,
                trackingId, playSeconds);
        int[] bounds = ViewIdUtils.getViewBounds(this);
        MonitorReporter.reportEventWithBounds(adModel, ReportEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3],
                sourceId, null);
        AdShowRecorder.record();
    }

    public void showHint() {
        // Shown on back press; the message depends on whether the end card or background is up,
        // and no tip appears once the end action has started.
        if (!closing && getContext() != null) {
            showTipMessage(isEndCardShowing() ? StringDecoder2.decode(new byte[]{}, 156)
                    : StringDecoder2.decode(new byte[]{}, 231));
        }
    }

    /**
     * Layout used once the reward is granted: the countdown and divider are hidden and the
     * call-to-action text is made visible. The visibility checks avoid setting a value that is
     * already in place.
     */
    public void hideCloseViews() {
        // ViewBase 可见性：1 可见，2 隐藏
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }

        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }

        if (ctaText != null && ctaText.getVisibility() != 1) {
            ctaText.setVisibility(1);
        }

    }

    public void showEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    public void showDialog() {
        // Dialog action ids: 501 closes, 502 resumes, 503 is a continue click, 504 asks to close
        // and 505 is a detail click. Clicks need the model, and 503 also needs a click point.
        cardView.setActionListener(new OnActionListener() {
            @Override
            public void onAction(int actionId, ClickPoint viewSize, ClickSourceType clickSourceType) {
                AdModel model = adModel;
                switch (actionId) {
                    case 501:
                        closeAd();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (model != null && viewSize != null) {
                            handleCardClick(viewSize.getX(), viewSize.getY(), actionId, adModel, clickSourceType);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            onCloseRequest();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            handleDetailClick(viewSize.getX(), viewSize.getY(), actionId, model, clickSourceType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The dismiss and show listeners pause playback while the dialog is up and resume it
        // afterwards.
        cardView.setOnDismissListener(dismissListener);
        cardView.setOnShowListener(showListener);
        cardView.show();
    }

    /**
     * Layout used near the end before the reward: the countdown, divider and call-to-action text
     * are all made visible.
     */
    public void showCloseViews() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }

        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }

        if (ctaText != null && ctaText.getVisibility() != 1) {
            ctaText.setVisibility(1);
        }
    }

    public void showTipView() {
        if (tipView == null) return;
        tipView.show(StringDecoder2.decode(new byte[]{}, 131));
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the raw coordinates after the normal dispatch, so openDetailPage can attach them
        // to dialog clicks that carry no screen position.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return dispatchTouchEvent;
    }
    /**
     * Removes itself on the first pre-draw, so it runs once per attach; in show mode 3 that first
     * draw triggers the show report.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            RewardVideoAdView.this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playSeconds == 3) {
                reportAdShow();
            }
            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding the pre-draw listener on every attach and removing it on detach keeps one
        // listener per attachment.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A prepare that was deferred because the window lacked focus (or the network was down)
        // happens here when focus returns.
        this.windowFocused = hasFocus;
        VafVideoView player = videoView;
        if (hasFocus && pendingResume && player != null) {
            player.prepare();
            pendingResume = false;
        }
    }

    /**
     * VirtualView事件处理
     * @param eventData
     * @return
     */
    @Override
    public boolean process(EventData eventData) {
        // Events without a view or container are not consumed, so the template may handle them
        // itself.
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) return false;

        // Until the video is ready, events are consumed but ignored, so a tap during loading does
        // nothing.
        if (!touchEnabled) return true;
        String eventId = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        String log = StringDecoder.decode(new byte[]{}, 3) + eventId + StringDecoder2.decode(new byte[]{}, 195) + eventData.mView.getVisibility() + StringDecoder.decode(new byte[]{}, 86) + eventData.mVB.decideFinalVisibility();
        LogUtil.d(StringDecoder.decode(new byte[]{}, 28), log);
        // Generic click action: the deeplink is read from the view's JSON action parameter, and
        // the click goes through reportClick, which fires onAdClick and lets ClickHandler jump
        // through clickCallback.
        if (StringDecoder.decode(new byte[]{}, 86).equals(eventId)) {
            boolean isAutoDL = eventData.mVB.isAutoDL();
            String deeplink = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String actionParam = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                    try {
                        JSONObject jSONObject = new JSONObject(actionParam);
                        deeplink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{77, 49, 56, 50, 86, 84, 53, 47, 68, 87, 103, 74, 10}, 80), jSONObject);
                    } catch(Exception e) {
                        String str1 = "" + e.getMessage();
                        LogUtil.e(StringDecoder2.decode(new byte[]{}, 206), str1);
                    }
                }
            }
            // reportClick tells the listener of the click
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setAutoDownload(isAutoDL)
                    .setRawX(rawX)
                    .setRawY(rawY)
                    .setX(x)
                    .setY(y)
                    .setClickSource(ClickSourceType.CLICK);
            reportClick(null, adClickInfo, deeplink, trackingId, clickCallback);
        } else if (!com.vivo.advv.TextUtils.isEmpty(eventId) && !Arrays.asList(
                // the controls handled below are not clicks
                StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 190),
                StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 47),
                StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 163)).contains(eventId)) {
            eventData.mVB.isAutoDL();
            String deeplink = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject actionParams = new JSONObject(eventData.mVB.getActionParam());
                    deeplink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 185), actionParams);
                } catch(Exception e) {
                    String throwable = StringDecoder2.decode(new byte[]{}, 51) + e.getMessage();
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 187), throwable);
                }
            }
            AdClickInfo clickInfo = new AdClickInfo().setRawX(rawX)
                    .setRawY(rawY)
                    .setX(x)
                    .setY(y)
                    .setJumpResult(resultCode)
                    .setSourceAppend(sourceId)
                    .setAdToken(adToken)
                    .setScene(1)
                    .setClickSource(ClickSourceType.CLICK);

            AdReportUtils.reportClick(adModel, clickInfo, deeplink, String.valueOf(AdConstants.AD_TYPE), StringDecoder.decode(new byte[]{}, 167), -1, trackingId);
        }
        if (StringDecoder.decode(new byte[]{}, 60).equals(eventId)) {
            // The enhance dialog opens only while the call-to-action image exists and is visible;
            // otherwise the tap is consumed silently.
            if (ctaImage == null || ctaImage.getVisibility() != 1) {
                return true;
            }

            int gravity = Gravity.CENTER;
            float offsetY = 0;
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject enhanceAdActionParam = new JSONObject(eventData.mVB.getActionParam());
                    // Gravity type 1 means center, 2 bottom and 3 top; any other value, or a parse
                    // failure, keeps the center. The float read next moves the dialog vertically.
                    int gravityType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 92), enhanceAdActionParam);
                    if (gravityType == 1) {
                        gravity = Gravity.CENTER;
                    } else if (gravityType == 2) {
                        gravity = Gravity.BOTTOM;
                    } else if (gravityType == 3) {
                        gravity = Gravity.TOP;
                    } else {
                        gravity = Gravity.CENTER;
                    }

                    offsetY = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 56), enhanceAdActionParam);
                } catch (Exception e) {
                    String throwable = StringDecoder.decode(new byte[]{}, 109) + e.getMessage();
                    LogUtil.e(StringDecoder.decode(new byte[]{}, 226), throwable);
                }
            }

            EnhanceAdDialog enhanceAdDialog = new EnhanceAdDialog(context);
            // The enhance dialog shares the show/dismiss listeners, so playback pauses while it is
            // open.
            enhanceAdDialog.setAdModel(adModel).setSourceAppend(sourceId).setOnShowListener(showListener).setOnDismissListener(dismissListener).show(gravity, offsetY);

            return true;
        } else if (StringDecoder.decode(new byte[]{}, 8).equals(eventId)) {
            // Play and pause actions look up the player by name in this template rather than using
            // the videoView field.
            ViewBase virtualView = eventData.mContainer.getVirtualView();
            if (virtualView != null) {
                ViewBase videoViewNew = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 206));
                if (videoViewNew instanceof VafVideoView) {
                    ((VafVideoView) videoViewNew).play();
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 190).equals(eventId)) {
            ViewBase virtualView = eventData.mContainer.getVirtualView();
            if (virtualView != null) {
                ViewBase videoViewNew = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 39));
                if (videoViewNew instanceof VafVideoView) {
                    ((VafVideoView) videoViewNew).pause();
                }
            }
        }
        if (StringDecoder.decode(new byte[]{}, 55).equals(eventId)) {
            // Mute toggling is ignored while interactive is false.
            if (!interactive) {
                return true;
            }
            ViewBase virtualView = eventData.mContainer.getVirtualView();
            if (virtualView == null) return true;
            ViewBase videoViewNew = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 38));
            if (videoViewNew instanceof VafVideoView) {
                VafVideoView player = (VafVideoView) videoViewNew;
                // The mute state flips, and the icon shows its first frame for muted and its
                // second for sound on, matching setMute.
                muted = !muted;
                player.setMute(muted);
                ViewBase virtualImageNew = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 226));
                if (virtualImageNew instanceof VafFrameImageView) {
                    VafFrameImageView imageView = (VafFrameImageView) virtualImageNew;
                    if (muted) {
                        imageView.showFirstFrame();
                    } else {
                        imageView.showSecondFrame();
                    }
                }
            }
        } else if (StringDecoder2.decode(new byte[]{}, 144).equals(eventId)) {
            // Both dislike actions report the dislike click; they differ only in the tag passed to
            // the dialog, 1 or 0.
            AdReportUtils.reportDislikeClick(adModel, sourceId);
            showDislikeDialog(1);
        } else if (StringDecoder.decode(new byte[]{}, 47).equals(eventId)) {
            AdReportUtils.reportDislikeClick(adModel, sourceId);
            showDislikeDialog(0);
        } else if (StringDecoder.decode(new byte[]{}, 99).equals(eventId)) {
            LogUtil.w(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 3));
            // The template's back action runs the same decision logic as the hardware back key in
            // onBackKey.
            onBackKey();
        } else if (StringDecoder.decode(new byte[]{}, 163).equals(eventId)) {
            LogUtil.w(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 154));
            // The template close action goes through onCloseClick, which either finishes the ad or
            // reveals the end card for download ads.
            onCloseClick();
        }

        // Every event that gets this far is consumed, handled or not.
        return true;
    }

    @Override
    public void setMediaListener(com.vivo.mobilead.unified.base.callback.MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setMute(boolean mute) {
        // The mute icon uses its first frame for muted and its second for sound on; the player
        // follows the same flag.
        this.muted = mute;
        if (frameImageView != null) {
            if (mute) {
                frameImageView.showFirstFrame();
            } else {
                frameImageView.showSecondFrame();
            }
        }

        VafVideoView player = videoView;
        if (player != null) {
            player.setMute(muted);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener unifiedVivoRewardVideoAdListener) {
        this.rewardAdListener = unifiedVivoRewardVideoAdListener;
    }

    /**
     * Every 100 ms it reads the position (the player's, or the last reported one without a
     * player). At the first positive value it sends the show for mode 0 or 1 and shuts itself
     * down. The task runs on the executor's thread, not the main thread, and each video start
     * creates a new executor.
     */
    private void startPolling() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(
                new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        VafVideoView player = videoView;
                        int currentPosition = (player == null ? (int) RewardVideoAdView.this.currentPosition : player.getCurrentPosition());
                        if (currentPosition > 0) {
                            if (playSeconds == 0) {
                                scheduleRewardReport();
                            }
                            if (playSeconds == 1) {
                                reportAdShow();
                            }
                            scheduler.shutdown();
                        }
                    }
                },
                0,
                100,
                TimeUnit.MILLISECONDS);

    }

    /**
     * 关闭并上报
     */
    private void closeAd() {
        finishAd(false);
    }

    private void setReady(){
        touchEnabled = true;
    }

    /**
     * Grants the reward at most once through the flag. It returns true only when a listener
     * actually received onRewardVerify, and the flag is set even when no listener exists.
     */
    private boolean tryVerifyReward() {
        boolean verified = false;
        if (!rewarded) {
            rewarded = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify();
                verified = true;
            }
            hideCloseViews();
        }
        return verified;
    }

    private boolean isEndCardShowing() {
        // The end card counts as showing when the call-to-action text is visible or the
        // controller's background is visible.
        if (ctaText != null && ctaText.getVisibility() == 1) return true;
        if (playerView.isBackgroundVisible()) {
            return true;
        } else {
            return false;
        }
    }

    private void handleBackPress() {
        // Closeable ads close once rewarded, or pause and ask through the dialog before that.
        // Non-closeable ads go straight to the end action once rewarded; before the reward they
        // ask only when near the end or after an error, and otherwise go to the end action at
        // once.
        if (closeable) {
            if (rewarded) {
                closeAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showDialog();
            }
        } else {
            if (rewarded) {
                release();
                openAdAction(adModel);
            } else {
                if (nearEnd || suspended) {
                    if (videoView != null) {
                        videoView.pause();
                    }
                    showDialog();
                } else {
                    release();
                    openAdAction(adModel);
                }
            }
        }
    }

    private void scheduleRewardReport() {
        AdConfig adConfig = adModel.getAdConfig();
        // The show trigger is reported at once. The show itself is sent immediately when there is
        // no config or no delay, and otherwise after a delay.
        AdReportUtils.reportShowTrigger(adModel, sourceId, adToken, String.valueOf(AdConstants.AD_TYPE),
                1, trackingId);

        if (adConfig == null || adConfig.getShowReportDelay() == 0) {
            AdReportUtils.reportShow(adModel, sourceId, adToken, String.valueOf(AdConstants.AD_TYPE),
                    1, trackingId, -1);
            int[] ds = ViewIdUtils.getViewBounds(this);
            MonitorReporter
                    .reportEventWithBounds(adModel, ReportEvent.SHOW, ds[0], ds[1], ds[2], ds[3], sourceId,
                            null);
        } else {
            long delay = adConfig.getShowReportDelay();
            if (delay != 0) {
                // The delay is shortened by 100 ms, one polling period, and clamped at zero: 1500
                // becomes 1400, and 50 gives -50, clamped to 0.
                delay = delay - 100;
            }
            if (delay < 0) delay = 0;
            // startTime is stamped before scheduling because it is the key that reportClickEvent
            // flushes and destroy and finishAd cancel; a slide dialog also receives it.
            startTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(startTime));
            adModel.setRenderTime(startTime);
            adModel.setShowTime(startTime);
            if (cardView instanceof SlideCloseDialog) {
                ((SlideCloseDialog) cardView).setStartTime(startTime);
            }
            DelayedReportManager.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtils.reportShow(adModel, sourceId, adToken, String.valueOf(AdConstants.AD_TYPE),
                            1, trackingId, -1);
                    int[] ts = ViewIdUtils.getViewBounds(RewardVideoAdView.this);
                    MonitorReporter
                            .reportEventWithBounds(adModel, ReportEvent.SHOW, ts[0], ts[1], ts[2], ts[3], sourceId,
                                    null);
                }
            }, delay,adModel);
        }
    }

    public void onVideoCompleted() {
        // Completion grants any missing reward, then reports the completion with the player's
        // position and duration (or the last values from onProgress when there is no player).
        tryVerifyReward();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        VafVideoView player = videoView;
        int position = (player == null ? (int) currentPosition : player.getCurrentPosition());
        int duration = (player == null ? (int) RewardVideoAdView.this.duration : player.getDuration());
        AdReportUtils.reportVideoComplete(adModel, position, duration, 1, sourceId, adToken);
        // The completion report is sent on every completion, but the monitor event only the first
        // time.
        if (!completed) {
            completed = true;
            MonitorReporter
                    .reportEvent(adModel, ReportEvent.VIDEO_COMPLETE, sourceId, null);
        }
        // The player is released before the end action, which picks the end card, landing page or
        // jump.
        release();
        openAdAction(adModel);
    }

    public void dismissTip() {
        if (tipView != null) {
            tipView.dismiss();
        }
    }

    public void onBackKey() {
        handleBackPress();
    }

    public void onDialogDismissed() {
        // The flag must be cleared before resume, because resume does nothing while a dialog is
        // marked as showing.
        dialogShowing = false;
        resume();
    }

    public void onCloseRequest() {
        closeAd();
    }

    public void onDialogShownWithStateChange() {
        dialogShowing = true;
        pause();
    }

    public void onCloseClick() {
        // A skip, or any ad that is not a download ad, finishes as a skipped close and reports the
        // close click. A download ad that has not been skipped resumes its animation and video and
        // brings the end card back over the controller's background. Any exception is logged and
        // swallowed.
        try {
            if (skipping || !downloadAd) {
                if (nativeContainer != null) {
                    nativeContainer.stopAnimation();
                }
                finishAd(true);
                AdReportUtils.reportCloseClick(adModel, sourceId);
            } else {
                if (nativeContainer != null) {
                    nativeContainer.resumeAnimation();
                }
                if (videoView != null) {
                    videoView.resume();
                }
                showEndCard();
                playerView.hideBackground();
            }
        } catch (Exception e) {
            String throwable = StringDecoder2.decode(new byte[]{}, 74) + e.getMessage();
            LogUtil.e(StringDecoder.decode(new byte[]{}, 27), throwable);
        }
    }

    public void hideEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    /**
     * Releases playback resources but keeps the videoView reference; releaseVideoView drops it.
     * Shutting the polling executor also ends any show polling that is still running.
     */
    public void release() {
        interactive = true;
        dismissTip();

        if (videoView != null) {
            videoView.release();
        }

        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception ignore) {
        }
    }

    public void releaseVideoView() {
        // After this, videoView is null, so later position reads fall back to the currentPosition
        // field or to 0.
        VafVideoView player = videoView;
        if (player != null) {
            player.release();
            player.setVisibility(2);
            videoView = null;
        }
    }

    private void updateCountdown() {
        if (videoView == null) return;
        // Uses whole seconds of the video: a 45000 ms video with rewardSeconds 30 gives 30, and a
        // 12000 ms video gives 12.
        remainSeconds = Math.min(videoView.getDuration() / 1000, rewardSeconds);
    }

    @Override
    public void destroy() {
        // Touch data comes from the animation container when there is one and stays 0 otherwise;
        // it is reported before any resources are released.
        double clickPosition = 0;
        double touchRawX = 0;
        double touchRawY = 0;

        if (nativeContainer != null) {
            clickPosition = nativeContainer.getTouchRatio();
            touchRawX = nativeContainer.getTouchRawX();
            touchRawY = nativeContainer.getTouchRawY();
        }

        AdReportUtils.reportInteractionData(adModel, sourceId, clickPosition, touchRawX, touchRawY);
        release();
        // Cancelling by startTime drops a delayed show report that has not been sent yet.
        DelayedReportManager.getInstance().cancel(startTime);
        playerView.release();
        TemplateViewContainer viewContainer = this.viewContainer;
        if (viewContainer != null) {
            viewContainer.release();
        }
    }

    /**
     * Intentionally empty: playback is paused via pause and torn down via destroy.
     */
    @Override
    public void stop() {}

    @Override
    public void onBackPressed() {
        // The hardware back press only shows a tip here; the back decision itself runs in
        // onBackKey.
        showHint();
    }

    @Override
    public void pause() {
        // The controller is muted as well as paused, so its content stays silent while a dialog is
        // open.
        if (videoView != null) {
            videoView.pause();
        }
        playerView.pauseController();
        playerView.setMuted(true);
    }

    @Override
    public void resume() {
        // Nothing resumes while a dialog is open or after a video error.
        if (dialogShowing || suspended) return;
        VafVideoView player = videoView;
        // After a deferred error recovery, the player is released and sought back to the saved
        // position before being resumed.
        if (pendingResume && player != null) {
            pendingResume = false;
            player.release();
            player.seekTo(savedPosition);
        }
        // Whichever surface is in front is resumed: the player when the controller's click view is
        // hidden, or the controller with the user's mute state when it is visible.
        if (!playerView.isClickViewVisible()) {
            if (player != null) {
                player.resume();
            }
        } else {
            playerView.resumeController();
            playerView.setMuted(muted);
        }
    }

    private void updatePlayState(boolean isSkip, int playLocation) {
        // isSkip true (from the end action) leaves the video as it is; a click-driven call pauses
        // it first.
        try {
            this.skipping = isSkip;

            if (!isSkip && videoView != null) {
                videoView.pause();
            }

            if (nativeContainer != null) {
                nativeContainer.pauseAnimation();
            }
            if (playerView == null) return;
            // With a positive delay, a loaded page (and no page error) shows the game layout at
            // once and the click view otherwise; either way the game layout follows after
            // delaySeconds, so a delay of 3 posts it 3000 ms later. Without a delay the game
            // layout appears immediately.
            if (delaySeconds > 0) {
                if (!hasFinished && autoPlay) {
                    playerView.showGameLayout();
                } else {
                    playerView.showClickView();
                }
                hideEndCard();
                playerView.showClickText();
                playerView.setProgress(playLocation);
                mainHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                playerView.showGameLayout();
                            }
                        },
                        delaySeconds * 1000);

            } else {
                hideEndCard();
                playerView.showClickText();
                playerView.setProgress(playLocation);
                playerView.showGameLayout();
            }

        } catch (Exception e) {
            String throwable = StringDecoder.decode(new byte[]{}, 88) + e.getMessage();
            LogUtil.e(StringDecoder.decode(new byte[]{}, 206), throwable);
        }
    }

    private void openLandingPage(boolean isSkip, int playLocation) {
        String buttonTip = StringDecoder2.decode(new byte[]{}, 79);
        // Auto-download applies only when the call is not a skip and the video has errored or
        // completed, and the alternate button tip only when it completed without an error.
        boolean isAutoDL = !isSkip && (suspended || completed);

        boolean isAutoPlay = completed && !suspended;
        if (isAutoPlay) {
            buttonTip = StringDecoder2.decode(new byte[]{}, 216);
        }
        VafVideoView player = videoView;
        int currentTime = (player == null ? (int) currentPosition : player.getCurrentPosition());
        AdJumpUtils.jumpToPage(context, adModel, false, false, backUrlInfo, sourceId,
                -1,
                1, adPosition, isAutoDL,
                buttonTip, currentTime, isSkip,playLocation);
    }

    /**
     * 关闭广告页
     *
     * @param isSkip 为 false 时按普通关闭上报，为 true 时按跳过关闭上报
     */
    public void finishAd(boolean isSkip) {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClose();
        }
        // The close report uses the player's position, or 0 once the player has been dropped.
        VafVideoView player = videoView;
        int currentPosition = (player == null ? 0 : player.getCurrentPosition());
        if (!isSkip) {
            AdReportUtils.reportClose(adModel, sourceId, adToken, 1,
                    currentPosition, 7);
        } else {
            // A skipped close is reported with a type that depends on whether the video completed
            // without an error.
            String type = StringDecoder2.decode(new byte[]{}, 80);
            if (completed && !suspended) {
                type = StringDecoder2.decode(new byte[]{}, 109);
            }
            AdReportUtils.reportCloseWithReason(adModel, sourceId, adToken, -1, currentPosition, 16, type, -1,null);
        }


        // The pending delayed show is cancelled and playback released before the Activity
        // finishes.
        DelayedReportManager.getInstance().cancel(startTime);
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void bindTitleViews(ViewBase virtualView, AdModel adModel, Context context) {
        // The title text and icon are searched inside a named container; if that container is
        // missing, the fields stay unset and showTitleAndIcon skips them.
        final ViewBase baseId = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},84));
        Bitmap bitmap;
        if (baseId != null) {
            final ViewBase n  = baseId.findViewBaseByName(StringDecoder2.decode(new byte[]{},238));
            if (n instanceof NativeText) {
                titleText = (NativeText) n;
            }
            final ViewBase icon = baseId.findViewBaseByName(StringDecoder.decode(new byte[]{},79));
            if (icon instanceof NativeImage) {
                iconImage = (NativeImage) icon;
            }
        }
        String title = adModel.getTitle();
        String appTitle = adModel.getDesc();
        if (appTitle == null) {
            appTitle = "";
        }
        bitmap = ImageCache.getInstance().decodeBitmap(adModel.getIconUrl());
        // 没有图标时把截断后的标题拼到文案前
        if (bitmap == null && !(TextUtils.isEmpty(title))) {
            if (StringCheckUtils.containsChinese(title)) {
                if (title.length()>4){
                    title=title.substring(0,4);
                }
            } else {
                if (title.length()>8){
                    title=title.substring(0,8);
                }
            }
            appTitle = title + appTitle;
        }

        showTitleAndIcon(appTitle, bitmap);
        ViewBase buttonId = null;
        if(baseId != null) {
            buttonId = baseId.findViewBaseByName(StringDecoder.decode(new byte[]{},14));
        }
        // The call-to-action image is stored for the enhance-dialog check in process and given a
        // default drawable when the template set no source.
        if (buttonId instanceof NativeImage) {
            NativeImage buttonImage = (NativeImage) buttonId;
            ctaImage = buttonImage;
            if (com.vivo.advv.TextUtils.isEmpty(buttonImage.getSrc())) {
                buttonImage.setImageDrawable(
                        ResourceUtils.getDrawable(context,
                                StringDecoder2.decode(new byte[]{},236)),true);
            }
        }
        playerView.setCoverAndTitle(appTitle, bitmap);
    }

    @Override
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int adPosition, int position, boolean templateChange) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceId;
        this.adToken = adModel.getAdToken();
        this.adPosition = adPosition;
        this.downloadAd = AdCheckUtils.isDownloadAd(adModel);

        // templateChange seeds the mute flag, but a present ad config overrides it, both here and
        // again below.
        this.muted = templateChange;
        if (adModel != null) {
            if (adModel.getAdConfig() != null && context != null) {
                // Close style 1 with a slide mode other than 1 uses the slide close dialog; every
                // other case uses the default one.
                if (adModel.getAdConfig().getCloseStyle() == 1 && adModel.getAdConfig().getSlideMode() != 1) {
                    cardView = new SlideCloseDialog(context, adModel.getAdConfig().getSlideTemplate());
                } else {
                    cardView = new DefaultCloseDialog(context);
                }
                muted = adModel.getAdConfig().isMute();
            }
            if (cardView != null) {
                cardView.bindAd(adModel);
            }
        }

        disableTouch();
        AdConfig adExtra = adModel.getAdConfig();
        if (adExtra != null) {
            // Whether back may close the ad comes from one entry of the close config: the value at
            // position 3 must equal 1.
            closeable = AdJumpUtils.getValueAt(adExtra.getCloseConfig(), 3) == 1;
            progressThreshold = adExtra.getCompletePercent();
            interval = adExtra.getStallCheckInterval();
            adExtra.getReflectTime();
            rewardSeconds = adExtra.getRewardSeconds();
            delaySeconds = adExtra.getEndCardDelay();
            endCardEnabled = adExtra.isShowLastFrame();
            playSeconds = adExtra.getShowReportMode();
            muted = adExtra.isMute();
        }
        playerView.bindAd(adModel, sourceId, backUrlInfo, adPosition, position);
        bindAdView(adModel, null, context);
        playerView.setFullScreen(downloadAd);
        playerView.setEnabled(splitScene);
        playerView.setMuted(muted);
        VafVideoView player = videoView;
        if (player != null) {
            player.setMute(muted);
        }
        // onPageLoaded sets autoPlay, which lets updatePlayState show the game layout right away.
        // Clicks are reported only in the split scene, with placeholder coordinates -999 and
        // trigger 6. A page error clears pageLoaded in the split scene and otherwise marks the
        // page as finished and reports once.
        playerView.setListener(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onPageLoaded() {
                pageLoaded = true;
                autoPlay = true;
            }

            @Override
            public void onPageClosed() {
            }

            @Override
            public void onClick(int actionType, boolean isCheckboxSelected, ClickSourceType clickSourceType) {
                if (splitScene) {
                    AdClickInfo adClickInfo = new AdClickInfo().setRawX(-999).setRawY(-999)
                            .setX(-999).setY(-999).setSensorX(0.0).setSensorY(0.0)
                            .setClickTrigger(6).setButtonType(1).setClickSource(clickSourceType);
                    reportAction(adClickInfo, false, "", -1);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onPageError(String param) {
                if (splitScene) {
                    pageLoaded = false;
                } else {
                    hasFinished = true;
                    if (!reported) {
                        AdReportUtils.reportPageEvent(RewardVideoAdView.this.adModel, StringDecoder2.decode(new byte[]{},84), sourceId, "");
                        reported = true;
                    }
                }
            }
        });
        playerView.startController();
    }

    private void openDetailPage(AdClickInfo clickInfo) {
        Context context = getContext();
        // Does nothing once the Activity is finishing. Clicks from source type 2 are marked as
        // coming from the video, the last raw touch position is attached, and the action is
        // reported with view id -2.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isAutoDL = clickInfo.sourceType == 2;
            clickInfo.setSourceAppend(sourceId)
                    .setAdToken(adToken)
                    .setBackUrlInfo(backUrlInfo)
                    .setScene(1)
                    .setAdPosition(adPosition)
                    .setRawX(touchRawX)
                    .setRawY(touchRawY)
                    .setSensorY(0.0)
                    .setSensorX(0.0)
                    .setFromVideo(isAutoDL);
            adModel.getAppPackage();
            ClickHandler.handleClick(context, adModel, clickInfo);
            reportAction(clickInfo, false, StringDecoder2.decode(new byte[]{},183), -2);
        }
    }

    public void handleDetailClick(int rawX, int rawY, int viewId, AdModel adModel, ClickSourceType clickSourceType) {
        // The detail-click id 505 goes through ClickHandler with the jump callback and also grants
        // the reward; other ids only open the detail page. onAdClick fires in both cases.
        boolean isOpenActivity = ClickConfigUtils.isDescriptionAutoDownload(adModel);
        if (viewId == 505) {
            handleAction(new AdClickInfo().setAutoDownload(isOpenActivity)
                            .setClickTrigger(4).setClickArea(1).setButtonType(1).setX(rawX).setY(rawY).setClickSource(clickSourceType),
                    false, viewId, clickCallback);
            tryVerifyReward();
        } else {
            openDetailPage(new AdClickInfo().setAutoDownload(isOpenActivity)
                    .setClickTrigger(4).setClickArea(1).setButtonType(1).setX(rawX).setY(rawY).setClickSource(clickSourceType));
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
    }

    /**
     * End-of-video routing. Without a link URL, download ads get the end-card layout as a skip,
     * direct-jump ads open the landing page and finish, and all others hide the end card behind
     * the blur layout and report a page event. With a link URL the ad jumps there and closes.
     */
    private void openAdAction(AdModel adModel) {
        if (nativeContainer != null) {
            nativeContainer.stopAnimation();
        }
        closing = true;
        if (TextUtils.isEmpty(adModel.getLinkUrl())) {
            releaseVideoView();
            if (downloadAd) {
                updatePlayState(true, 2);
            } else if (adModel.isDirectJump()) {
                openLandingPage(true, 2);
                finishAd(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }
                playerView.showBlurLayout();
                String sourceId = this.sourceId;
                AdReportUtils.reportPageEvent(adModel, StringDecoder.decode(new byte[]{}, 225), sourceId, "");
            }
        } else {
            releaseVideoView();
            AdJumpUtils.jumpToPage(getContext(), adModel, false, false, backUrlInfo, sourceId, -1,
                    1, adPosition, false, "", -1, false);
            closeAd();
        }
    }

    private void bindCloseViews(ViewBase virtualView) {
        // All three close views start hidden; the later show and hide calls toggle them with
        // progress and reward. The call-to-action text gets a default when the template leaves it
        // empty.
        final ViewBase ctaBtnId = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},45));
        if (ctaBtnId instanceof NativeText) {
            ctaBtnId.setVisibility(2);
            ctaText = (NativeText) ctaBtnId;
            if (com.vivo.advv.TextUtils.isEmpty(ctaText.getText())) {
                ctaText.setText(StringDecoder.decode(new byte[]{}, 82));
            }
        }
        final ViewBase divLine = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},140));
        if (divLine instanceof NativeLine) {
            divLine.setVisibility(2);
            dividerLine = (NativeLine) divLine;
        }

        final ViewBase countdownId = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},243));
        if (countdownId instanceof NativeText) {
            countdownId.setVisibility(2);
            countdownText = (NativeText) countdownId;
        }
    }

    public void showTitleAndIcon(String title, Bitmap iconBitmap) {
        // A missing bitmap hides the icon view rather than leaving it blank, and an empty title
        // keeps the template's text.
        if (iconBitmap != null && iconImage != null) {
            iconImage.setBitmap(iconBitmap);
        } else if (iconBitmap == null && iconImage != null){
            iconImage.setVisibility(2);
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void bindScoreViews(ViewBase virtualView, AdModel adModel, Context context) {
        // Fills the rating views from the app info and fills text only where the template left it
        // empty. Without app info, all five named views are hidden.
        AdAppInfo targetScore = adModel.getAppInfo();
        final ViewBase scoreContainer = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},41));
        final ViewBase wjScore = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},120));
        final ViewBase wjPerson = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},20));
        final ViewBase ratePersonId = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},101));
        final ViewBase c0id = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},234));
        if (targetScore != null) {
            float starScore;
            if (targetScore == null) {
                starScore = 4;
            } else {
                starScore = targetScore.getScore();
                // The score is clamped to 4..5: 3.2 shows as 4, 5.6 as 5, and 4.5 stays 4.5.
                starScore = starScore < 4 ? 4 : starScore;
                starScore = starScore > 5 ? 5 : starScore;
            }

            if (scoreContainer instanceof RatingBarView) {
                ((RatingBarView) scoreContainer).setRating(starScore);
            }

            if (wjScore instanceof NativeText) {
                NativeText score = (NativeText) wjScore;
                if (com.vivo.advv.TextUtils.isEmpty(score.getText())) {
                    score.setText(String.valueOf(starScore));
                }
            }

            if (ratePersonId instanceof NativeText) {
                NativeText scorePerson = (NativeText) ratePersonId;
                if (com.vivo.advv.TextUtils.isEmpty(scorePerson.getText())) {
                    String ratingNum = targetScore.getRatingCount();
                    // The rating count gets a suffix appended only when it is not empty.
                    if (!com.vivo.advv.TextUtils.isEmpty(ratingNum)) {
                        scorePerson.setText(ratingNum + StringDecoder2.decode(new byte[]{},32));
                    }
                }
            }

            if (c0id instanceof NativeImage) {
                NativeImage c0idImage = (NativeImage) c0id;
                if (com.vivo.advv.TextUtils.isEmpty(c0idImage.getSrc())) {
                    c0idImage.setImageDrawable(
                            ResourceUtils.getDrawable(context,
                                    StringDecoder2.decode(new byte[]{},141)),true);
                }
            }

        } else {
            if (scoreContainer != null) {
                scoreContainer.setVisibility(2);
            }
            if (wjScore != null) {
                wjScore.setVisibility(2);
            }

            if (wjPerson != null) {
                wjPerson.setVisibility(2);
            }

            if (ratePersonId != null) {
                ratePersonId.setVisibility(2);
            }

            if (c0id != null) {
                c0id.setVisibility(2);
            }

        }
    }


    private void bindAdView(AdModel adModel, AdParams adParams, Context context) {
        // bindAd passes null params, so the source id set there is kept.
        if (adParams != null) {
            sourceId = adParams.getSourceAppend();
        }

        if (adParams != null) {
            adParams.getVideoPolicy();
        }

        // Everything below needs the container's view to be an IContainer; otherwise nothing is
        // bound, no events are registered and no video is started.
        View currentView = viewContainer.getView();
        if (currentView instanceof IContainer) {
            IContainer vv = (IContainer) currentView;
            ViewBase virtualView = vv.getVirtualView();
            if (virtualView != null ) {
                ViewBase sheetView = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},187));
                endCardView = sheetView;
                // The end card starts visible; showEndCard and hideEndCard toggle it later.
                if (sheetView != null) {
                    sheetView.setVisibility(1);
                }
                playerView.bindViews(this, virtualView);

                final ViewBase videoView = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},156));
                // The named player is kept as videoView and configured for full screen, autoplay
                // and the current mute state; playback itself begins in bindLanding.
                if (videoView instanceof VafVideoView) {
                    VafVideoView player = (VafVideoView) videoView;
                    this.videoView = player;
                    player.setFullScreen(true);
                    VideoInfo videoInfo = adModel.getVideoInfo();
                    if (videoInfo != null) {
                        player.setPreviewImageUrl(videoInfo.getPreviewImageUrl());
                        player.setVideoDuration(videoInfo.getDuration());
                    }
                    player.setPositionId(adModel.getPositionId());
                    player.setRequestId(adModel.getRequestId());
                    if (!endCardEnabled) {
                        player.setShowLastFrame(false);
                    }
                    player.setAutoPlay(true);
                    player.setMute(muted);

                }

                // Only render type 4 keeps the mute icon. It uses the template's two image URLs,
                // or default resources when either is empty, and shows the frame that matches the
                // mute state; other render types hide it.
                boolean replace = AdStyleUtils.getRenderType(adModel) == 4;
                final ViewBase muteView = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},120));
                if (muteView instanceof VafFrameImageView) {
                    frameImageView = (VafFrameImageView) muteView;
                    if (replace) {
                        String a = frameImageView.getFirstUrl();
                        String b = frameImageView.getSecondUrl();
                        if (com.vivo.advv.TextUtils.isEmpty(a) || com.vivo.advv.TextUtils.isEmpty(b)) {
                            a = StringDecoder2.decode(new byte[]{},169);
                            b = StringDecoder.decode(new byte[]{},58);
                        }
                        Bitmap aBitmap = ResourceUtils.getBitmap(context, a);
                        Bitmap bBitmap = ResourceUtils.getBitmap(context, b);
                        if (aBitmap != null && bBitmap != null) {
                            frameImageView.setBitmaps(new Bitmap[] {aBitmap, bBitmap});
                        }
                        if (muted) {
                            frameImageView.showFirstFrame();
                        } else {
                            frameImageView.showSecondFrame();
                        }
                    } else {
                        muteView.setVisibility(2);
                    }
                }

                bindTitleViews(virtualView, adModel, context);
                bindCloseViews(virtualView);

                bindDetailViews(virtualView, adModel);
                bindScoreViews(virtualView, adModel, context);
                playerView.updateRating(context);
                final ViewBase sign = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},112));
                if (sign instanceof VafTextView) {
                    adInfoView = (VafTextView) sign;
                    adInfoView.bindAdInfo(adModel);
                }
                playerView.notifyExposure();
                // The animation container supplies the trackingId attached to click reports, and
                // it sends its clicks back through this view's AdClickListener methods.
                final ViewBase native_mask_outter = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},232));
                if (native_mask_outter instanceof LottieAdView) {
                    this.nativeContainer = (LottieAdView) native_mask_outter;
                    trackingId = this.nativeContainer.getTrackingId();
                    nativeContainer.setClickListener(this);
                    final ViewBase native_mask_animation = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},49));
                    nativeContainer.bind(this.adModel, native_mask_animation);
                }
            }
            TemplateViewContainer viewContainer = this.viewContainer;
            if (viewContainer != null) {
                VafContext vafContext = viewContainer.getVafContext();
                if (vafContext != null) {
                    // Registering with the event manager is what routes template taps to process;
                    // the view is added and playback started only when a VafContext exists.
                    vafContext.getEventManager().register(0, this);

                    this.addView(currentView);

                    bindLanding(adModel);
                }
            }

        }
    }

    public void handleCardClick(int rawX, int rawY, int viewId, AdModel adModel, ClickSourceType clickSourceType) {
        // The continue-click id 503 goes through ClickHandler with the jump callback and grants
        // the reward; other ids open the detail page with click area and button type 2. onAdClick
        // fires either way.
        boolean openActivity = ClickConfigUtils.isContinueAutoDownload(adModel);
        if (viewId == 503) {
            handleAction(new AdClickInfo().setX(rawX).setY(rawY)
                            .setClickTrigger(4).setClickArea(1)
                            .setButtonType(1).setClickSource(clickSourceType).setAutoDownload(openActivity),
                        false, viewId, clickCallback);
            tryVerifyReward();
        } else {
            openDetailPage(new AdClickInfo().setX(rawX).setY(rawY)
                    .setClickTrigger(4).setClickArea(2)
                    .setButtonType(2).setClickSource(clickSourceType).setAutoDownload(openActivity));
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
    }

    public void showTipMessage(String tip) {
        if (tipView != null) {
            tipView.show(tip);
        }
    }

    public void updateProgress(long remainSeconds, long currentSeconds) {
        // Negative inputs are ignored. Otherwise the countdown is made visible and shows the
        // remaining seconds between a prefix and a suffix, for example 30 - 12 = 18.
        if (remainSeconds < 0 || currentSeconds < 0) return;
        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }
            countdownText.setText(
                    StringDecoder.decode(new byte[]{},189)  + (remainSeconds - currentSeconds)
                            + StringDecoder.decode(new byte[]{},46));
        }
    }

    @Override
    public void onViewClick(ViewBase view, boolean isAutoDL, String param, int rawX, int rawY, int x, int y) {
        // The auto-download flag is not used; the click is reported and routed through
        // clickCallback like a template click.
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSourceType.CLICK);
        reportClick(null, clickInfo, param, trackingId, clickCallback);
    }

    @Override
    public void onInteractiveClick(ViewBase view, boolean isAutoDL, String param, int type, double value, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSourceType.INTERACTION);
        reportClick(null, clickInfo, param, trackingId, clickCallback);
    }

    @Override
    public void onAreaClick(ViewBase view, ClickArea clickArea, boolean isAutoDL) {
        // Area clicks carry no coordinates, so placeholder -999 values are sent along with the
        // area and the parameter read from the view.
        String param = AdModelLoader.getModel(view);
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickSource(ClickSourceType.INTERACTION);
        reportClick(clickArea, clickInfo, param, trackingId, clickCallback);
    }

    /**
     * 绑定视频地址并开始播放
     * @param adModel
     */
    private void bindLanding(AdModel adModel) {
        VideoInfo videoInfo = adModel.getVideoInfo();
        // The video URL doubles as the landing URL sent with the first-frame report. The media
        // callback is attached before prepare and play so the prepared and start callbacks reach
        // this view.
        landingUrl = "";
        if (videoInfo != null) {
            String videoUrl = videoInfo.getVideoUrl();
            landingUrl = videoUrl;
            VafVideoView player = videoView;
            if (!TextUtils.isEmpty(videoUrl) && player != null) {
                player.setPreviewImageUrl(videoInfo.getPreviewImageUrl());
                player.setVideoDuration(videoInfo.getDuration());
                player.setPositionId(adModel.getPositionId());
                player.setRequestId(adModel.getRequestId());
                player.setMute(muted);
                player.setMediaCallback(playerCallback);
                player.prepare();
                player.play();
            }
        }
        // Show mode 0 is forced unless the ad style is 9 and a video URL is present.
        if (adModel.getAdStyle() != 9 || TextUtils.isEmpty(landingUrl)) {
            playSeconds = 0;
        }
    }

    private void bindDetailViews(ViewBase virtualView, AdModel adModel) {
        // Six named detail views are hidden when app info should not be shown. Otherwise each
        // empty text is filled from the app info, or with a default label.
        final ViewBase region7 = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},160));
        final ViewBase region6 = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},32));
        final ViewBase region4 = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},30));
        final ViewBase name = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},153));
        final ViewBase region1 = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{},77));
        final ViewBase region5 = virtualView.findViewBaseByName(StringDecoder2.decode(new byte[]{},34));
        if (!AdUtils.shouldShowAppInfo(adModel)) {
            if (region7 != null) {
                region7.setVisibility(2);
            }

            if (region6 != null) {
                region6.setVisibility(2);
            }

            if (region4 != null) {
                region4.setVisibility(2);
            }

            if (name != null) {
                name.setVisibility(2);
            }

            if (region1 != null) {
                region1.setVisibility(2);
            }

            if (region5 != null) {
                region5.setVisibility(2);
            }
        } else {
            AdAppInfo detailInfo = adModel.getAppInfo();
            if (region7 instanceof NativeText) {
                NativeText downloadTimesText = (NativeText) region7;
                if (com.vivo.advv.TextUtils.isEmpty(downloadTimesText.getText())) {
                    downloadTimesText.setText(detailInfo.getDownloadCount());
                }
            }
            if (region6 instanceof NativeText) {
                NativeText iv = (NativeText) region6;
                if (com.vivo.advv.TextUtils.isEmpty(iv.getText())) {
                    iv.setText(StringDecoder2.decode(new byte[]{},147) + detailInfo.getVersionName());
                }
            }

            if (region4 instanceof NativeText) {
                NativeText titleText = (NativeText) region4;
                if (com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                    // The size is divided by 1024 with integer division before the suffix is
                    // appended: 52428800 becomes 51200.
                    titleText.setText(detailInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{},195));
                }
            }
            if (name instanceof NativeText) {
                NativeText ctaImage = (NativeText) name;
                if (com.vivo.advv.TextUtils.isEmpty(ctaImage.getText())) {
                    ctaImage.setText(StringDecoder.decode(new byte[]{},55));
                }
            }
            if (region1 instanceof NativeText) {
                NativeText detail = (NativeText) region1;
                if (com.vivo.advv.TextUtils.isEmpty(detail.getText())) {
                    detail.setText(StringDecoder2.decode(new byte[]{},247));
                }
            }
            if (region5 instanceof NativeText) {
                NativeText title = (NativeText) region5;
                if (com.vivo.advv.TextUtils.isEmpty(title.getText())) {
                    title.setText(detailInfo.getDeveloper());
                }
            }
        }

    }


    private void showDislikeDialog(int tag) {
        if (adModel == null) {
            return;
        }
        // Each call builds a new dislike dialog, which replaces the stored one; its state listener
        // pauses and resumes playback around it.
        AdDislikeDialog newDialog = dialog = new AdDislikeDialog(getContext(), adModel, sourceId);
        if (dialogListener != null) {
            newDialog.setDialogStateListener(dialogListener);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.showDialog(tag);
        }
    }

    private void handleAction(AdClickInfo clickInfo, boolean isMark, final int viewId, final ClickHandler.ClickCallback clickCallback) {
        // Skipped once the Activity is finishing. Otherwise the click is routed through
        // ClickHandler with the callback and then reported with the given view id.
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isAutoDL = clickInfo.sourceType == 2;
            clickInfo.setSourceAppend(sourceId)
                    .setAdToken(adToken)
                    .setBackUrlInfo(backUrlInfo)
                    .setScene(1)
                    .setAdPosition(adPosition)
                    .setFromVideo(isAutoDL);
            adModel.getAppPackage();
            ClickHandler.handleClickWithCallback(context, adModel, clickInfo, clickCallback);
            reportAction(clickInfo, isMark, "", viewId);
        }
    }

    private void reportClick(ClickArea clickArea, AdClickInfo clickInfo, String deeplink, String trackingId, ClickHandler.ClickCallback clickCallback) {
        // onAdClick fires before the Activity check, so the app hears about the click even when no
        // jump is handled. The returned jump result is stored and attached to later reports.
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            clickInfo.setClickTrigger(-1)
                    .setClickArea(-1)
                    .setSourceAppend(sourceId)
                    .setAdToken(adToken)
                    .setBackUrlInfo(backUrlInfo)
                    .setScene(1)
                    .setAdPosition(adPosition)
                    .setFromVideo(false);
            adModel.getAppPackage();
            resultCode = ClickHandler.handleClickWithCallback(context, adModel, clickInfo, clickCallback);
            reportClickEvent(clickArea, clickInfo, deeplink,StringDecoder.decode(new byte[]{},172), -1, trackingId);
        }
    }

    public void reportClickEvent(ClickArea clickArea, AdClickInfo clickInfo, String deeplink, String closeType, int closeSubType, String trackingId) {
        // Any show report still pending for startTime is flushed before the click is reported.
        DelayedReportManager.getInstance().flush(startTime);
        MonitorReporter
                .reportClick(
                        adModel,
                        ReportEvent.CLICK,
                        clickInfo.rawX,
                        clickInfo.rawY,
                        clickInfo.x,
                        clickInfo.y,
                        -999,
                        -999,
                        -999,
                        -999,
                        clickArea,
                        sourceId,
                        clickInfo.clickTime,
                        null);
        clickInfo.setSourceAppend(sourceId).setJumpResult(resultCode).setAdToken(adToken).setScene(1);
        AdReportUtils.reportClick(adModel, clickInfo, deeplink, String.valueOf(AdConstants.AD_TYPE),
                closeType, closeSubType, trackingId);
    }

    public void reportAction(AdClickInfo clickInfo, boolean isMark, String deeplink, final int viewId) {
        // Any show report still pending for startTime is flushed first. The click area is built
        // from the model's area config, with the area coordinates recorded on the click info.
        DelayedReportManager.getInstance().flush(startTime);
        ClickArea clickArea = new ClickArea(adModel.getClickAreaConfig());
        clickArea.setX(clickInfo.areaX);
        clickArea.setY(clickInfo.areaY);
        MonitorReporter
                .reportClick(
                        adModel,
                        ReportEvent.CLICK,
                        clickInfo.rawX,
                        clickInfo.rawY,
                        clickInfo.x,
                        clickInfo.y,
                        -999,
                        -999,
                        -999,
                        -999,
                        clickArea,
                        sourceId,
                        clickInfo.clickTime,
                        null);
        AdModel adModel = this.adModel;
        final Map<String, String> extras = new HashMap<>();
        if ((viewId == 3 || viewId == 4 || viewId == 505 || viewId == 503)
                && adModel != null && adModel.getAdConfig() != null
                && adModel.getAdConfig().getCloseStyle() == 1) {
            List<SlideButton> slideButtonList = adModel.getAdConfig().getSlideButtons();
            if (slideButtonList != null && slideButtonList.size() > 0) {
                SlideButton slideButton = slideButtonList.get(0);
                if (slideButton != null) {
                    int time = slideButton.getTime();
                    if (viewId != 505 && viewId != 503) {
                        if (time > 0) {
                            extras.put(StringDecoder.decode(new byte[]{}, 24), String.valueOf(time));
                        }
                    } else if (time >= 10) {
                        extras.put(StringDecoder.decode(new byte[]{}, 132), String.valueOf(10));
                    }
                }
            }
        }
        if (viewId == 505) {
            extras.put(StringDecoder2.decode(new byte[]{}, 236), String.valueOf(0));
        } else if (viewId == 503) {
            extras.put(StringDecoder2.decode(new byte[]{}, 43), String.valueOf(1));
        }

        // The latest jump result, source id and token are attached before the action click is
        // reported.
        clickInfo.setJumpResult(resultCode).setSourceAppend(sourceId).setAdToken(adToken).setScene(1);
        AdReportUtils.reportActionClick(this.adModel, -1, clickInfo, String.valueOf(AdConstants.AD_TYPE),
                isMark, deeplink, -999);
    }
}
