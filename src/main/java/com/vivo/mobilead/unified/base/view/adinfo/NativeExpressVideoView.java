/*
 * Wraps a supplied video player in a native express ad view and relays its playback events to the
 * inherited media listener. The constructor adds the player, registers the listener and may start
 * playback at once. The listener forwards start, pause, completion and error callbacks, and also
 * reports each start along with the ad code, request id and trace id. destroy releases the player.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.parser.ParserBase;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.AdReportUtils;

import media.player.core.view.video.VideoPlayListener;
import media.player.core.view.video.VideoPlayer;
import media.player.core.model.error.PlayError;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeExpressVideoView extends VivoNativeExpressView {
    private VideoPlayer videoView;
    private String adCode;
    private String requestId;
    private String traceId;
    /**
     * True when an IBidding object was passed to the constructor; it is sent with each start
     * report.
     */
    private boolean bidding;

    public NativeExpressVideoView(Context context, VideoPlayer videoView, String adCode,
                                  String requestId, String tradeId, IBidding bidding) {
        super(context, null, bidding);
        this.videoView = videoView;
        this.adCode = adCode;
        this.requestId = requestId;
        this.traceId = tradeId;
        this.bidding = bidding != null;
        // With a null player, no view is added and no listener is set, so no events are ever
        // relayed.
        if (this.videoView != null) {
            setBackgroundColor(Color.WHITE);
            addView(this.videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener is registered before play() so that events from this first playback are
            // not missed.
            this.videoView.setVideoListener(videoListener);
            // Playback starts automatically only when NetUtils reports network type 100; otherwise
            // the player stays idle.
            if (100 == NetUtils.getNetworkType(context)) {
                this.videoView.play();
            }
        }
    }

    /**
     * Only start, pause, completion and error do anything; the other callbacks are empty.
     */
    private VideoPlayListener videoListener = new VideoPlayListener() {
        @Override
        public void onVideoInit(VideoPlayer videoPlayer) {

        }

        @Override
        public void onVideoLoading(VideoPlayer videoPlayer) {

        }

        @Override
        public void onVideoReady(VideoPlayer videoPlayer, long l) {

        }

        @Override
        public void onVideoStart(VideoPlayer videoPlayer) {
            // The media listener may be unset; the start report below is sent either way.
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The report type is the parser version as text, and the report sends a fixed count of
            // 1.
            String type = String.valueOf(ParserBase.version);
            AdReportUtils.report(StringDecoder2.decode(new byte[]{13}, 57), type, adCode, requestId, traceId, 1, bidding);
        }

        @Override
        public void onVideoPause(VideoPlayer videoPlayer) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(VideoPlayer videoPlayer) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(VideoPlayer videoPlayer, PlayError playError) {
            if (mediaListener != null) {
                // Falls back to code -1 with an empty message when the player supplies no error
                // details.
                VivoAdError error = new VivoAdError(-1, "");
                if (playError != null) {
                    error = new VivoAdError(playError.getErrorCode(), playError.getErrorMessage());
                }
                mediaListener.onVideoError(error);
            }
        }

        @Override
        public void onVideoCached(VideoPlayer videoPlayer) {

        }

        @Override
        public void onVideoPageOpen(VideoPlayer videoPlayer) {

        }

        @Override
        public void onVideoPageClose(VideoPlayer videoPlayer) {

        }
    };

    @Override
    public void destroy() {
        // This releases only the player.
        if (null != this.videoView) {
            this.videoView.destroy();
        }
    }
}
