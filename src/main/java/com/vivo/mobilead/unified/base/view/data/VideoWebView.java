/*
 * Hosts a video-ad web page and connects it to native playback. loadAd installs a web client and a
 * JsBridge, then loads the ad URL. The bridge callback stores callback ids the page registers for
 * state, visibility and a completion threshold, answers ad-data requests, and forwards pause,
 * resume, release and convert requests to the JsVideoBridge and AdsConvertListener. Player events
 * from VideoMediaCallback and visibility changes from the View hooks become VideoEventMessages,
 * which dispatchEvent sends to the page. A message is only built when the page has registered the
 * matching callback id.
 */
package com.vivo.mobilead.unified.base.view.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ReportData;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.TrackReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.video.VideoMediaCallback;
import com.vivo.mobilead.web.AdWebViewClient;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebView extends CommonWebView implements S2View,VideoMediaCallback {
    private String reservedText = StringDecoder2.decode(new byte[] {}, 151);
    private String reservedName = StringDecoder.decode(new byte[] {}, 51);
    private String reservedValue = StringDecoder.decode(new byte[] {}, 34);
    private AdsConvertListener adsConvertListener;
    private JsVideoBridge jsVideoBridge;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the view; dispatchEvent relies on this to run evaluateJavascript on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Callback id the page registered for visibility changes. Null means no visibility events are
     * sent; loadAd resets it.
     */
    private String visibilityEventId;
    /**
     * Callback id for playback-state events. Unlike visibilityEventId it is not reset by loadAd,
     * so a reload keeps the previous page's id until the new page registers one.
     */
    private String eventId;
    /**
     * Set in onPageFinished and cleared at the start of each loadAd.
     */
    private boolean pageLoaded;
    /**
     * Set when the page fails to load or the ad data cannot be built into JSON; nothing in this
     * class sets it back to false.
     */
    private boolean ready;

    /**
     * Last visibility value sent to the page. Each hook compares its fresh value with this one, so
     * only real changes are dispatched.
     */
    private boolean attached;

    /**
     * Last position from onVideoProgress, or -1 before any progress. Pause, resume, completion and
     * error events report this value.
     */
    private long playPosition = -1;

    /**
     * Completion callback id, threshold and one-shot flag; requestVideoCallback2 sets all three
     * together.
     */
    private String completeEventId;
    private long durationThreshold;
    private boolean completed;

    /**
     * Set only after ad data has been delivered to the page successfully.
     */
    private boolean started;

    private JsBridge jsBridge;

    public VideoWebView(Context context, boolean isFeeds) {
        super(context, isFeeds);
    }

    public boolean isReady() {
        return ready;
    }
    /**
     * Needs both onPageFinished and a successful getAdsData2. These two can happen in either
     * order.
     */
    public boolean canPlay() {
        return pageLoaded && started;
    }

    /**
     * Unhooks the view from its parent and clears the bridge listener, so later page calls are
     * ignored. It also drops the native callbacks. The WebView itself and its registered
     * JavaScript interface are left in place.
     */
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (jsBridge != null) {
            jsBridge.setListener(null);
        }
        jsVideoBridge = null;
        adsConvertListener = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Counts as visible only when the view and its window are both VISIBLE, the window has
        // focus and the view is attached. The four other visibility hooks use the same test.
        boolean attachedToWindow = getVisibility() == VISIBLE && hasWindowFocus()
            && getWindowVisibility() == VISIBLE && isAttachedToWindow();

        if (attachedToWindow != attached) {
            attached = attachedToWindow;
            dispatchVisibility(attachedToWindow);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        boolean attachedToWindow = getVisibility() == VISIBLE && hasWindowFocus()
            && getWindowVisibility() == VISIBLE && isAttachedToWindow();

        if (attachedToWindow != attached) {
            attached = attachedToWindow;
            dispatchVisibility(attachedToWindow);
        }
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoStart() {
        // Nothing is sent until the page has called registerVideoStateChange; earlier player
        // events are lost.
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);
            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.PLAYING, 0).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);

            dispatchEvent(message);
        }
    }

    @Override
    public void onVideoPlay() {
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);
            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.PLAY, 0).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);

            dispatchEvent(message);
        }
    }

    @Override
    public void onVideoPause() {
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);
            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.PAUSED, playPosition).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);

            dispatchEvent(message);
        }
    }

    @Override
    public void onVideoResume() {
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);
            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.PLAYING, playPosition).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);

            dispatchEvent(message);
        }
    }

    @Override
    public void onVideoProgress(long currPosition, long duration) {
        // Stored before the eventId check, so later pause, resume, completion or error events
        // carry a real position even if nothing was sent here.
        playPosition = currPosition;
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);

            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.PLAYING, currPosition).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);
            dispatchEvent(message);
        }

        // notify the page once when playback reaches the requested position
        if (!completed && completeEventId != null && durationThreshold > 0) {
            // Worked example: with durationThreshold 5000, progress at 4800 sends nothing, and
            // progress at 5100 sends one SUCCESS message with a null body. After that, completed
            // blocks repeats until requestVideoCallback2 re-arms it. A threshold of zero or less
            // turns this off.
            if (currPosition >= durationThreshold) {
                completed = true;
                dispatchEvent(new VideoEventMessage().setPayload(new VideoEventMessage.MessagePayload(VideoEventMessage.MessageKey.SUCCESS, null))
                    .setCallbackId(completeEventId).setType(VideoEventMessage.MessageType.EVENT));
            }
        }
    }

    @Override
    public void onVideoCompletion() {
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);
            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.COMPLETED, playPosition).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);

            dispatchEvent(message);
        }
    }

    @Override
    public void onVideoError(int errorCode, int percent, String errorMsg) {
        if (eventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setType(VideoEventMessage.MessageType.EVENT);
            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.ProgressPayload(VideoEventMessage.EventKind.ERROR, playPosition).toJson());
            message.setPayload(payload);
            message.setCallbackId(eventId);

            dispatchEvent(message);
        }
    }

    @Override
    public void onVideoBuffering(int percent) {

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Uses the visibility argument instead of getVisibility(), because the change may be
        // reported for this view or one of its ancestors.
        boolean attachedToWindow = visibility == VISIBLE && hasWindowFocus()
            && getWindowVisibility() == VISIBLE && isAttachedToWindow();

        if (attachedToWindow != attached) {
            attached = attachedToWindow;
            dispatchVisibility(attachedToWindow);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        boolean attachedToWindow = getVisibility() == VISIBLE && hasWindowFocus()
            && getWindowVisibility() == VISIBLE && isAttachedToWindow();

        if (attachedToWindow != attached) {
            attached = attachedToWindow;
            dispatchVisibility(attachedToWindow);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        boolean attachedToWindow = getVisibility() == VISIBLE && hasWindowFocus()
            && getWindowVisibility() == VISIBLE && isAttachedToWindow();

        if (attachedToWindow != attached) {
            attached = attachedToWindow;
            dispatchVisibility(attachedToWindow);
        }
    }

    public void setJSVideoBridge(JsVideoBridge jsVideoBridge) {
        this.jsVideoBridge = jsVideoBridge;
    }

    public void setOnAdsConvertListener(AdsConvertListener adsConvertListener) {
        this.adsConvertListener = adsConvertListener;
    }

    /**
     * Native player controls the page can trigger: setVideoState2 maps to pause and resume, and
     * closeWebview2 maps to release.
     */
    public interface JsVideoBridge {
        void pause();

        void resume();

        void release();
    }

    public interface AdsConvertListener {
        /**
         * Receives the page's conversion result, with an AdClickInfo whose view is this WebView.
         */
        void onConvert(boolean isSuccess, AdClickInfo adClickInfo);
    }

    /**
     * Sends VISIBLE or HIDDEN to the page, but only after it has registered a visibility callback
     * id.
     */
    private void dispatchVisibility(boolean visible) {
        if (visibilityEventId != null) {
            VideoEventMessage message = new VideoEventMessage();
            message.setCallbackId(visibilityEventId);

            VideoEventMessage.MessagePayload payload = new VideoEventMessage.MessagePayload(
                VideoEventMessage.MessageKey.SUCCESS, new VideoEventMessage.VisibilityPayload(visible ?
                VideoEventMessage.VisibilityState.VISIBLE : VideoEventMessage.VisibilityState.HIDDEN).toJson());
            message.setPayload(payload);

            message.setType(VideoEventMessage.MessageType.EVENT);

            dispatchEvent(message);
        }
    }

    /**
     * Does nothing without a model or web info. Only pageLoaded and visibilityEventId are reset;
     * eventId, completeEventId, started and ready keep their earlier values.
     */
    public void loadAd(final AdModel adModel, final String codeId) {
        if (adModel == null || adModel.getWebInfo() == null) {
            return;
        }
        isCookieAccess = adModel.getAdConfig().allowCookieAccess();
        pageLoaded = false;
        visibilityEventId = null;
        setBackgroundColor(Color.TRANSPARENT);

        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getWebClientMode(),false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the page as loaded; canPlay also needs started.
                pageLoaded = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error marks the view ready and reports the failure through AdReportUtils.
                ready = true;
                AdReportUtils.report(adModel, codeId, 4, 2);
            }
        });

        // A fresh bridge is built on every load and registered below under the same JavaScript
        // name.
        jsBridge = new JsBridge();
        jsBridge.setListener(new JsBridge.JsBridgeCallback() {
            @Override
            public void requestVideoCallback2(ParsedInfo params) {
                // Re-arms the one-shot completion event. The threshold comes from the extra JSON,
                // and the page's link becomes the callback id.
                completed = false;
                durationThreshold = JsonParserUtil.getLong(StringDecoder.decode(new byte[] {}, 132), params.getExtra());
                completeEventId = params.getLink();
            }

            @Override
            public void registerVideoStateChange2(ParsedInfo params) {
                eventId = params.getLink();
            }

            @Override
            public void getAdsData2(ParsedInfo params) {
                // If the web info has disappeared, adInfo stays "", and new JSONObject("") throws
                // JSONException, so the page receives an ERROR message.
                String adInfo = "";
                if (adModel.getWebInfo() != null) {
                    adInfo = adModel.getWebInfo().getAdData();
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder2.decode(new byte[] {}, 78), new JSONObject(adInfo));
                    VideoEventMessage message = new VideoEventMessage()
                        .setPayload(new VideoEventMessage.MessagePayload(VideoEventMessage.MessageKey.SUCCESS, object))
                        .setType(VideoEventMessage.MessageType.EVENT)
                        .setCallbackId(params.getLink());
                    dispatchEvent(message);
                    // Set only after the SUCCESS message has been queued, so canPlay stays false
                    // when the ad data is invalid.
                    started = true;
                } catch (JSONException e) {
                    VideoEventMessage message = new VideoEventMessage()
                        .setPayload(new VideoEventMessage.MessagePayload(VideoEventMessage.MessageKey.ERROR, null))
                        .setType(VideoEventMessage.MessageType.EVENT)
                        .setCallbackId(params.getLink());
                    dispatchEvent(message);
                    // Failing to build the ad data marks the view ready without setting started.
                    ready = true;
                }
            }

            @Override
            public void setVideoState2(final ParsedInfo params) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults to -1 when the key is missing. Only 0 (pause) and 1 (resume)
                        // act; any other value is ignored.
                        int state = JsonParserUtil.getInt(StringDecoder.decode(new byte[] {}, 123), params.getExtra(), -1);

                        if (state == 0) {
                            if (jsVideoBridge != null) {
                                jsVideoBridge.pause();
                            }
                        } else if (state == 1) {
                            if (jsVideoBridge != null) {
                                jsVideoBridge.resume();
                            }
                        }
                    }
                });
            }

            @Override
            public void adsConvert2(final ParsedInfo params) {
                ThreadUtils.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // A value of 0 means success: a page sending 0 leads to onConvert(true,
                        // …), and any other value gives false.
                        int isSuccess = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 174), params.getExtra());
                        if (adsConvertListener != null) {
                            adsConvertListener.onConvert(isSuccess == 0, new AdClickInfo().setView(VideoWebView.this));
                        }
                    }
                });

            }

            @Override
            public void closeWebview2(ParsedInfo params) {
                ThreadUtils.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (jsVideoBridge != null) {
                            // Only the native player is released here; the WebView stays attached
                            // until detach is called.
                            jsVideoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void sendTrack2(ParsedInfo params) {
                // Runs directly on the bridge thread. When the page sends no object, the report's
                // extra string stays "".
                String event_type = JsonParserUtil.getString(
                        StringDecoder.decode(new byte[] {}, 203), params.getExtra());
                JSONObject object = JsonParserUtil.getObject(StringDecoder.decode(new byte[] {}, 116),
                    params.getExtra());
                String ext = "";
                if (object != null) {
                    ext = object.toString();
                }
                TrackReportUtil.reportTrack(adModel, ReportData.Source.JS_TRACK, codeId, event_type, ext, null, null);
            }

            @Override
            public void registerVisibilityStateChange2(ParsedInfo params) {
                visibilityEventId = params.getLink();
            }
        });

        // Registered before loadUrl so the page's scripts can find the bridge once they start
        // running.
        addJavascriptInterface(jsBridge, StringDecoder.decode(new byte[] {}, 54));
        loadUrl(adModel.getWebInfo().getUrl());
    }

    /**
     * Null events are ignored. Posting to the handler means events from the bridge thread, the
     * player or the View hooks all reach evaluateJavascript on the handler's thread, in the order
     * they were posted.
     */
    public void dispatchEvent(final VideoEventMessage event) {
        if (event == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                evaluateJavascript(StringDecoder.decode(new byte[] {}, 200) + event.toJsonString() + StringDecoder2.decode(new byte[] {}, 38), null);
            }
        });
    }
}
