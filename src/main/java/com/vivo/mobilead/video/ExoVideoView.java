/*
 * Fills a video ad slot with the ad's first image and reports playback through VideoMediaCallback
 * as if a video were running. playerState drives the lifecycle. A successful image load in bindAd
 * starts playback and the timer. pausePlayback and resumePlayback switch between 4 or 6 and 5,
 * stopping or restarting the timer. Once currentPosition reaches durationMs, onPlayComplete
 * reports the play and resets. Timer ticks run on a private single-thread scheduler, while every
 * callback, state change that touches views, and position step is posted to a main-looper Handler.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdMaterial2;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 以封面图代替真实播放，用定时器每秒推进一次模拟的播放进度
 */
public class ExoVideoView extends BaseVideoView {
    /**
     * The tag comes from the simple name of PlayerTag, not of this class.
     */
    private static final String TAG = PlayerTag.class.getSimpleName();
    private int playerState = 1; // 播放器的播放状态：1 初始，4 播放中，5 暂停，6 恢复播放，10 播放完成，11 已重置
    private AdImageView imageView;
    private int currentPosition;//当前播放的进度
    private long lastPosition;//上一次播放的进度
    private int durationSeconds = 15;//视频总时长，单位s
    private int durationMs;//视频总时长，ms
    private int durationLimitMs;//counting时长
    private VideoMediaCallback mediaCallback;
    /**
     * Carries work from the scheduler thread and other callers to the main thread, where views may
     * be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private float touchDownY;
    private AdModel adInfo;
    /**
     * Non-null only while a timer runs: startProgressTimer uses it as a guard against starting a
     * second timer, and stopProgressTimer clears it.
     */
    private ScheduledExecutorService scheduler;
    //失去焦点时是否正在播放
    private boolean wasPlaying = true;
    /**
     * Created in initView; onPlayComplete reads it without a null check, so initView must run
     * before playback can complete.
     */
    private ReportParams reportParams;

    public ExoVideoView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void initView() {
        // The image fills the parent, and taps on it are routed to this view's performClick.
        imageView = new AdImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                performClick();
            }
        });
        addView(imageView);
        setBackgroundColor(Color.BLACK);

        //上报参数
        reportParams = new ReportParams();
        onViewInitialized();
    }

    private void hideCover() {
        try {
            // State 11 is set at once on the calling thread, while hiding coverView (inherited
            // from BaseVideoView) and releasing keep-screen-on is posted to the main thread.
            playerState = 11;
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage() + "");
        }
    }

    @Override
    public void bindAd(AdModel model) {
        adInfo = model;
        final AdMaterial2 material = model.getImageMaterial();
        String url = "";
        // Only the first image URL is used. With no material or an empty list, url stays empty, no
        // load starts, and onVideoPrepared and playback never begin.
        if (material != null && material.getImageUrls() != null && material.getImageUrls().size() > 0) {
            url = material.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url, new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The success path prepares, posts startPlayback, and then starts the timer
                    // right away. The later startProgressTimer call inside the posted start finds
                    // the scheduler already set and returns.
                    imageView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError adError) {
                    String msg = StringDecoder2.decode(new byte[]{}, 119) + adError.getErrorMsg();
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 181), msg);
                    if (mediaCallback != null) {
                        // A load failure is reported as error 40214 with extra 0, and playback
                        // does not start.
                        mediaCallback.onVideoError(40214, 0, adError.getErrorMsg());
                    }
                }
            });
        }
        final AdMaterial video = model.getVideo();
        if (video != null) {
            // Example: a 15 s video gives durationMs 15000. If counting time is 5000, it is raised
            // to 15000, so durationLimitMs is never below durationMs. Without video info,
            // durationMs stays 0.
            durationMs = video.getDurationSeconds() * 1000;
            durationLimitMs = video.getCountingTime();
            if (durationLimitMs < durationMs) {
                durationLimitMs = durationMs;
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // With video info, returns seconds times 1000 and stores the seconds. Without it,
        // durationSeconds is returned as stored (15 by default).
        if (adInfo != null && adInfo.getVideo() != null) {
            durationSeconds = adInfo.getVideo().getDurationSeconds();
            return durationSeconds * 1000;
        }
        return durationSeconds;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public boolean isPlaying() {
        // Only states 4 (playing) and 6 (resumed) count as playing; 1, 5, 10 and 11 do not.
        return playerState == 4 || playerState == 6;
    }

    public void onPlayComplete() {
        playerState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }

        //上报视频播放完成参数
        ReportParams params = reportParams;
        // Status 1 is written onto the shared params object before the report. resetPlayback then
        // stops the timer and leaves the player in state 11.
        params.status = 1;
        AdReportUtils.reportVideoPlay(params.adData, params.source, params.scene, params.position, 1, params.duration, params.mediaId, params.requestId, null, params.extra);

        resetPlayback();
    }

    @Override
    public void setMediaCallback(VideoMediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    public void startPlayback() {
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Runs on the main thread, so this may be called from any thread. It announces the
                // start, sets state 4, hides the cover, keeps the screen on, and starts the timer,
                // which does nothing if one already runs.
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playerState = 4;
                    coverView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();

                } catch (Exception e) {
                    String msg = "";
                    msg += e.getMessage();
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 134), msg);
                }

            }
        });
    }

    public void startProgressTimer() {
        // Keeps a single timer alive. A restart only works after stopProgressTimer has cleared the
        // field.
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs immediately (delay 0) and then every 1000 ms on the scheduler's own
        // thread.
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // If the timer has been stopped or cleared, playback is reset, but this tick still
                // goes on to post a progress or completion update.
                if (scheduler == null || scheduler.isShutdown()) {
                    resetPlayback();
                }
                // Completion needs exact equality. With durationMs 15000 and steps of 1000 from 0,
                // the position reaches 15000 after 15 increments, and the next tick completes.
                if (currentPosition == durationMs) {
                    handler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayComplete();
                            // Drops any copy of this runnable that is still queued on the handler.
                            handler.removeCallbacks(this);
                        }
                    });
                } else {
                    handler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                                // The old value is reported before the position advances, so the
                                // first report is 0. Without a callback, the position does not
                                // move.
                                currentPosition = currentPosition + 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow interrupts a running tick. Setting the field to null lets a later
                // startProgressTimer create a fresh scheduler.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean showVideoView) {
        super.onWindowFocusChanged(showVideoView);
        if (showVideoView) {
            if (wasPlaying) {
                resumePlayback();
            }
        } else {
            // Remembers whether playback was running when focus was lost, so regaining focus
            // resumes only in that case. wasPlaying starts true, and resumePlayback itself acts
            // only from state 5.
            wasPlaying = isPlaying();
            pausePlayback();
        }
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        // With intercept false, a release more than 5 dp vertically from the press
                        // consumes the event. Otherwise the listener returns false and normal
                        // touch handling continues.
                        if (!intercept && Math.abs(y - touchDownY) > DensityUtils.dip2px(getContext(), 5)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pausePlayback() {
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Pausing acts only from 4 or 6. Stopping the timer freezes currentPosition,
                    // so a later resume continues from the same value.
                    if (playerState != 4 && playerState != 6) {
                        return;
                    }
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPause();
                    }
                    coverView.setVisibility(GONE);
                    playerState = 5;
                    setKeepScreenOn(false);
                    stopProgressTimer();

                } catch (Exception e) {
                    String msg = "";
                    msg += e.getMessage();
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 67), msg);
                }

            }
        });
    }

    @Override
    public void resetPlayback() {
        // Clears lastPosition, stops the timer and hides the cover, ending in state 11.
        lastPosition = 0;
        stopProgressTimer();
        hideCover();
    }

    @Override
    public void resumePlayback() {
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Resuming acts only from pause (5). It moves to state 6 and restarts the
                    // timer from the kept currentPosition.
                    if (playerState != 5) {
                        return;
                    }
                    if (mediaCallback != null) {
                        mediaCallback.onVideoResume();
                    }
                    coverView.setVisibility(GONE);
                    playerState = 6;
                    setKeepScreenOn(true);
                    startProgressTimer();

                } catch (Exception e) {
                    String msg = "";
                    msg += e.getMessage();
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 135), msg);
                }

            }
        });
    }

    @Override
    public void setNeedLooper(boolean looper) {
    }
}
