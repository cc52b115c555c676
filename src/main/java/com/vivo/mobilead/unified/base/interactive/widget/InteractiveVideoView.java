/*
 * Wraps a web view as a template view that shows the ad's link page. start keeps the ad and loads
 * its link url; the web view's client and touch listener then report page finish, load errors and
 * taps to the callback, and destroy reports the close. The playback methods map onto the web view:
 * play and resume resume it, pause pauses it, and seeking to zero reloads the page. setCallback
 * and setClickEnabled take effect on the next event whenever they are called, because each handler
 * reads the current fields.
 */
package com.vivo.mobilead.unified.base.interactive.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.view.web.WebCallback;

/**
 * The playable page of a reward video's end card: the ad's page in a web view, telling the callback when it
 * loaded, failed or closed and, while clicks are on, of a tap on it.
 */
public class InteractiveVideoView extends NativeViewBase {
    private final WebView webView;
    private WebCallback callback;
    private AdModel adModel;
    private boolean clickEnabled;
    private boolean muted;
    private boolean fullScreen;
    private int progress;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public InteractiveVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new WebView(context.forViewConstruction());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The muted flag is read each time a page starts, so setMuted takes effect on the
                // next load. When it is true, media on the page needs a user gesture before it
                // plays.
                view.getSettings().setMediaPlaybackRequiresUserGesture(muted);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the description reaches the callback; the error code and failing url are
                // not passed on.
                if (callback != null) {
                    callback.onPageError(description);
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap counts on lift, and only while clicks are enabled and a callback is set.
                if (event.getAction() == MotionEvent.ACTION_UP && clickEnabled && callback != null) {
                    callback.onClick(1, false, ClickSourceType.CLICK);
                }
                // Returning false leaves the event to the web view, so the page still receives its
                // own touches.
                return false;
            }
        });
        // The web view is the native view that the framework places in the layout.
        __mNative = webView;
    }

    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    public void start(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int showType, int showStyle) {
        // The ad is kept so that seekTo can reload its link later. A null ad makes the next line
        // throw before anything loads.
        this.adModel = adModel;
        webView.loadUrl(adModel.getLinkUrl());
    }

    /** Plays the page again from its start. */
    public void seekTo(int position) {
        // Any other position, or a call made before start, does nothing.
        if (adModel != null && position == 0) {
            webView.loadUrl(adModel.getLinkUrl());
        }
    }

    public void play() {
        // Playing means resuming the web view.
        resume();
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    public void destroy() {
        // The close is reported after the web view is destroyed, so the callback runs once the
        // page is already gone.
        webView.destroy();
        if (callback != null) {
            callback.onPageClosed();
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new InteractiveVideoView(context, viewCache);
        }
    }
}
