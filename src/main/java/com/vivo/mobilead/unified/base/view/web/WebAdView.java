/*
 * A WebView that shows an ad page in one of two modes: an interactive page from the model's
 * interact page URL, or a smart H5 page whose URL gets an orientation parameter. loadAd stores the
 * ad model and slot data, then setupWebView installs the JavaScript bridges for the current mode
 * and the chrome, download and page clients, and only after that loads the URL, so the bridges
 * exist before the page runs. Page scripts call DownloadJsBridge or jsInterface, which route
 * clicks through onClick or InteractClickUtils and report them through reportClickEvent or the
 * WebCallback, sharing the downloadStatus field. In interactive mode, pauseAd and resumeAd start
 * and stop a one-second main-thread timer and push play state to the page, while window focus
 * changes feed the visible flag read by isViewable. setInteract and setSmartH5 must be called
 * before loadAd, because setupWebView and loadAd read them.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.http.UrlParams;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.config.constant.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.ParserBase;
import com.vivo.mobilead.unified.base.view.bridge.BaseJsInterface;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AppJumpUtils;
import com.vivo.mobilead.util.DeeplinkResult;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadStatusUtils;
import com.vivo.mobilead.util.EventTracker;
import com.vivo.mobilead.util.InteractClickUtils;
import com.vivo.mobilead.util.JsScriptUtils;
import com.vivo.mobilead.util.MonitorReporter;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.broadcast.BroadcastHelper;
import com.vivo.mobilead.util.broadcast.BroadcastMessage;
import com.vivo.mobilead.util.broadcast.BroadcastReceiver;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAdView extends CommonWebView implements IView, S5View {
    private AdModel adModel;
    private String requestId;
    private Context context;
    /**
     * Passed to InteractClickUtils.handleClick for both bridge click paths; defaults to 1 unless
     * setFrom changes it.
     */
    private int from = 1;
    /**
     * Interactive mode is checked before smartH5 everywhere, so when both are true only the
     * interactive branch runs.
     */
    private boolean interactMode = false;
    private boolean smartH5 = true;
    private BackUrlInfo backUrlInfo;
    /**
     * Exposed to page scripts only in smart H5 mode; setPreloadFlag forwards to it.
     */
    private PreloadHelper preloadHelper = new PreloadHelper();
    private SafeRunnable safeRefreshTask;
    private Handler mainHandler;
    /**
     * 可见性检测
     */
    private boolean visible;
    private int slotType;
    private int slotIndex;
    /**
     * Shared click result: streamDownloadApp resets it to -1, then onClick sets 1 when the app was
     * opened or 2 when the landing page was opened; with no app info onClick leaves it at -1.
     */
    private int downloadStatus;
    private String presetText = StringDecoder2.decode(new byte[]{}, 118);
    private String storedText = StringDecoder2.decode(new byte[]{}, 116);
    private String extraText = StringDecoder2.decode(new byte[]{}, 225);

    private WebCallback webCallback;

    public WebAdView(Context context) {
        this(context, null);
    }

    public WebAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts from the view's own visibility; the focus listener overwrites it once the window
        // focus changes.
        this.visible = this.getVisibility() == View.VISIBLE;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        // Timer body that reschedules itself, so one post from resumeAd gives an onTimer call
        // about every 1000 ms until the handler's callbacks are cleared.
        this.safeRefreshTask = new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (null != webCallback) {
                    webCallback.onTimer();
                }
                // destroy sets mainHandler to null, so this check ends the chain even if a run is
                // already in progress.
                if (null != mainHandler) {
                    mainHandler.postDelayed(safeRefreshTask, 1000);
                }
            }
        };

    }

    /**
     * Stores the model and slot data first because setupWebView, the bridges and onClick all read
     * these fields later.
     */
    public void loadAd(AdModel model, String requestId, BackUrlInfo backUrlInfo, int slotType, int slotIndex) {
        adModel = model;
        this.requestId = requestId;
        this.backUrlInfo = backUrlInfo;
        this.slotIndex = slotIndex;
        this.slotType = slotType;
        setupWebView(getContext(), model);
        if (interactMode) {
            if (model.getInteractPage() != null && !TextUtils.isEmpty(model.getInteractPage().getUrl())) {
                loadUrl(model.getInteractPage().getUrl());
                // The interactive page starts paused and unmuted: pauseAd clears any timer and
                // sends a paused state, then setMute(false) sends the mute state.
                pauseAd();
                setMute(false);
            }
        } else {
            if (smartH5) {
                String url = model.getSmartH5Url();
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> params = new HashMap<>();
                    // Only the chosen orientation's parameter pair is written into the URL,
                    // portrait or landscape, before UrlParams.replaceParams rewrites it.
                    if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        params.put(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 140));
                    } else {
                        params.put(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 155));
                    }
                    url = UrlParams.replaceParams(url, params);
                }
                // Checked again after the replacement, so an empty URL loads nothing and leaves
                // the preload flag untouched.
                if (!TextUtils.isEmpty(url)) { // precheck
                    // The preload flag is set to 1 and the preload page is loaded before the ad
                    // URL, so the page starts with the helper already marked.
                    setPreloadFlag(1);
                    loadPreloadPage();
                    loadUrl(url);
                }
            }
        }
    }

    private void setupWebView(Context context, final AdModel model) {
        // On API levels 11 to 18 three named interfaces are removed before any of this view's own
        // bridges are added.
        if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 121));
            removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 54));
            removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 249));
        }
        // Falls back to 1 when the model or its config is missing; the value reaches ClickGuard
        // through DownloadJsBridge.
        int materialType = 1;
        if (null != model && null != model.getAdConfig()) {
            materialType = model.getAdConfig().getInteractType();
        }

        // Interactive mode gets jsInterface; otherwise smart H5 gets the download bridge plus the
        // preload helper; with both flags off no bridge is added.
        if (interactMode) {
            addJavascriptInterface(jsInterface, StringDecoder2.decode(new byte[]{}, 26));
        } else if (smartH5) {
            addJavascriptInterface(new DownloadJsBridge(this, materialType), StringDecoder.decode(new byte[]{}, 91));
            addJavascriptInterface(preloadHelper, StringDecoder.decode(new byte[]{}, 108));
        }
        setWebChromeClient(new HtmlWebChromeClient(context));
        /**
         *  webView 下载
         */
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The last argument is 0 when isClick() is true and 1 otherwise.
                AdReportUtils.reportDownloadStart(model, requestId, isClick() ? 0 : 1);
            }
        });
        AdWebViewClient client = new AdWebViewClient(context,
                this, this, false, false, model) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != webCallback) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Both a normal load error and an SSL error call the superclass first and then
                // report the same onLoadError to the callback.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (null != webCallback) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if (null != webCallback) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Runs the H5 script built from the ad config once the page is visible; in
                // interactive mode, or with no config, nothing is injected.
                if (smartH5 && model != null && model.getAdConfig() != null) {
                    view.evaluateJavascript(JsScriptUtils.buildScript(context, model.getAdConfig().getH5Script(), model.getAdConfig().getH5ScriptArgs()), null);
                }
            }
        };
        setWebViewClient(client);
    }

    /**
     * No-op unless smart H5 mode is on.
     */
    public void loadPreloadPage() {
        if (smartH5) {
            loadUrl(StringDecoder2.decode(new byte[]{}, 122));
        }
    }

    public void pauseAd() {
        if (interactMode) {
            //pause
            if (mainHandler != null) {
                // Passing null removes every pending post on this handler, including the timer
                // task.
                mainHandler.removeCallbacksAndMessages(null);
            }
            notifyPlayState(false);
        }
    }

    public void resumeAd() {
        if (interactMode) {
            //play
            if (mainHandler != null) {
                // Clearing before posting keeps a single timer chain, so calling resumeAd twice
                // does not double the tick rate.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(safeRefreshTask, 1000);
            }
            notifyPlayState(true);
        }
    }

    public void notifyPlayState(boolean isPlay) {
        if (interactMode) {
            // The page receives a two-key JSON object wrapped in a script URL; a JSONException is
            // only printed, so a partly filled object is still sent.
            final JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 189));
                obj.put(StringDecoder.decode(new byte[]{}, 171), isPlay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String info = obj.toString();
            loadUrl(StringDecoder.decode(new byte[]{}, 180) + info + StringDecoder.decode(new byte[]{}, 42));
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }


    /**
     * Must be set before loadAd, which chooses bridges and the URL from this flag.
     */
    public void setInteract(boolean isInteract) {
        interactMode = isInteract;
    }
    /**
     * Same script-through-loadUrl pattern as notifyPlayState, and also ignored outside interactive
     * mode.
     */
    public void setMute(boolean isMute) {
        if (interactMode) {
            final JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 34));
                obj.put(StringDecoder2.decode(new byte[]{}, 174), isMute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String info = obj.toString();
            loadUrl(StringDecoder.decode(new byte[]{}, 88) + info + StringDecoder.decode(new byte[]{}, 96));
        }
    }

    /**
     * Ignored unless smart H5 mode is on.
     */
    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloadHelper.setPreloadFlag(flag);
        }
    }

    public void setSmartH5(boolean isSmart) {
        this.smartH5 = isSmart;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void destroy() {
        // Tear-down order: remove the three named interfaces, detach from the parent, drop the
        // focus listener, stop and release the handler, and call super.destroy last.
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 222));
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 72));
        removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 57));
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        removeAllViews();
        removeFocusListener();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            // Nulling the handler also makes safeRefreshTask stop reposting itself.
            mainHandler = null;
        }
        super.destroy();
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    private void removeFocusListener() {
        ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * 重定向到webView内部点击逻辑
     */
    private int onClick(AdClickInfo clickInfo) {
        // adModel is read without a null check, so a bridge click before loadAd would fail here.
        final AdAppInfo adAppInfo = adModel.getAppInfo();
        final AdInteractInfo adInteractInfo = adModel.getInteractInfo();
        String sourceAppend = adModel.getSourceAppend();
        // Request id and slot type are set on clickInfo before either branch, so landing-page
        // opens carry them.
        clickInfo.setRequestId(requestId).setSlotType(slotType);
        // Interaction type 1 tries the deeplink first: success returns 1, failure opens the
        // landing page and returns 2; the deeplink report sends 0 on success and 1 with the
        // failure code and message otherwise.
        if (adInteractInfo != null && 1 == adInteractInfo.getType()) {
            //首先尝试系统跳转
            DeeplinkResult result = AppJumpUtils.openDeeplink(context, adModel, backUrlInfo, slotType);
            if (result.success) {
                AdReportUtils.reportDeeplink(adModel, 0, 0, "", requestId, -1, -1, sourceAppend);
                return 1;
            } else {
                //负责拉起落地页
                AppJumpUtils.openLandingPage(getContext(), adModel, clickInfo);
                AdReportUtils.reportDeeplink(adModel, 1, result.code, result.message, requestId, -1, -1, sourceAppend);
                return 2;
            }
        } else {
            // Without interaction type 1: an installed package opens the app with status 1,
            // otherwise the landing page opens with status 2.
            if (adAppInfo != null) {
                // 是否安装app
                boolean reInstall = AppJumpUtils.isAppInstalled(getContext(), adAppInfo.getAppPackage());
                if (reInstall) {
                    EventTracker.trackEvent(adModel, StringDecoder2.decode(new byte[]{}, 228), String.valueOf(slotType));
                    AppJumpUtils.openApp(getContext(), adAppInfo.getAppPackage(), adModel, requestId, String.valueOf(slotIndex), String.valueOf(slotType));
                    downloadStatus = 1;
                } else {
                    //打开应用落地页
                    AppJumpUtils.openLandingPage(getContext(), adModel, clickInfo);
                    downloadStatus = 2;
                }
            }
            return downloadStatus;
        }
    }

    /**
     * Bridge exposed in smart H5 mode; interactType and the target view are kept for
     * ClickGuard.canClick, which gates both click methods.
     */
    public final class DownloadJsBridge {
        private int interactType;
        private CommonWebView webView;

        public DownloadJsBridge(CommonWebView webView, int interactType) {
            this.webView = webView;
            this.interactType = interactType;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            String ret = "";
            try {
                ret = DownloadStatusUtils.getButtonText(context, adModel);
            } catch (Exception e) {
                String msg = StringDecoder2.decode(new byte[]{}, 130) + e.getMessage();
                LogUtil.w(StringDecoder.decode(new byte[]{}, 85), msg);
            }
            return ret;
        }

        @JavascriptInterface
        public void streamDownloadApp(int _type, boolean repeat) {
            if (!ClickGuard.canClick(interactType, webView)) {
                return;
            }
            // clickListener is registered for this ad before the click is handled, so later
            // broadcasts for it reach BroadcastHelper.handle.
            BroadcastHelper.register(adModel, clickListener);
            downloadStatus = -1;
            // 拉起落地页
            AdClickInfo clickInfo = new AdClickInfo().setRequestId(requestId)
                    .setSlotIndex(slotIndex).setSlotType(slotType).setView(WebAdView.this);
            if (InteractClickUtils.supports(adModel)) {
                downloadStatus = InteractClickUtils.handleClick(context, adModel, from, clickInfo);
            } else {
                clickInfo.setInstalled(repeat);
                downloadStatus = onClick(clickInfo);
            }
            clickInfo.setDownloadStatus(downloadStatus).setClickSource(AdConstants.ClickSourceType.WEB).setClickScene(-1).setClickType(_type);

            reportClickEvent(clickInfo, StringDecoder.decode(new byte[]{}, 187));
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            if (!ClickGuard.canClick(interactType, webView)) {
                return;
            }
            BroadcastHelper.register(adModel, clickListener);
            downloadStatus = -1;
            // 拉起落地页
            boolean reInstall = PackageUtils.isInstalled(adModel);
            AdClickInfo clickInfo = new AdClickInfo().setRequestId(requestId)
                    .setSlotIndex(slotIndex).setSlotType(slotType).setView(WebAdView.this);
            if (InteractClickUtils.supports(adModel)) {
                downloadStatus = InteractClickUtils.handleClick(context, adModel, from, clickInfo);
            } else {
                clickInfo.setInstalled(reInstall);
                downloadStatus = onClick(clickInfo);
            }
            clickInfo.setDownloadStatus(downloadStatus).setClickScene(-1).setClickType(2).setClickSource(AdConstants.ClickSourceType.WEB);

            reportClickEvent(clickInfo, StringDecoder2.decode(new byte[]{}, 11));
        }

    }

    /**
     * Returns without reporting when no ad is loaded; otherwise sends the monitor click with -999
     * in each coordinate slot, then reports through AdReportUtils.
     */
    private void reportClickEvent(AdClickInfo clickInfo, String eventType) {
        AdModel model = adModel;
        if (null == model) return;
        MonitorReporter.reportClick(model, AdConstants.EventType.CLICK, -999, -999,
                -999, -999,
                -999, -999,
                -999, -999,
                requestId, clickInfo.reportExtra, null);

        // The down and up coordinates are reset to -999 and the status is overwritten with the
        // shared downloadStatus field before the report.
        clickInfo.setDownX(-999).setDownY(-999)
                .setUpX(-999)
                .setUpY(-999).setDownloadStatus(downloadStatus).setRequestId(requestId)
                .setSourceAppend(model.getSourceAppend()).setSlotType(slotType);
        AdReportUtils.reportClick(model, DownloadStatusUtils.getClickStatus(context, model), clickInfo,
                String.valueOf(ParserBase.ResultCode.SUCCESS), false, eventType);
    }

    /**
     * Broadcasts are handled only when the view's context is an Activity; otherwise they are
     * ignored.
     */
    private BroadcastReceiver clickListener = new BroadcastReceiver() {
        @Override
        public void onReceive(BroadcastMessage intent) {
            Context context = getContext();
            if (context instanceof Activity) {
                BroadcastHelper.handle(intent, adModel, (Activity) context);
            }
        }
    };

    /**
     * Bridge exposed only in interactive mode.
     */
    private BaseJsInterface jsInterface = new BaseJsInterface() {

        @JavascriptInterface
        public void downloadApp() {
            // The installed state is read before markClicked and the click handling, so the
            // callback gets the state from before the click.
            boolean isInstallApp = PackageUtils.isInstalled(adModel);
            AdClickInfo clickInfo = new AdClickInfo().setAutoClick(false).setRequestId(requestId)
                    .setSourceAppend(adModel.getSourceAppend()).setBackUrlInfo(backUrlInfo).setSlotType(slotType)
                    .setSlotIndex(slotIndex).setView(WebAdView.this);

            adModel.markClicked();
            int clickResult = InteractClickUtils.handleDownloadClick(getContext(), adModel, clickInfo);

            // The callback gets the click result, that installed flag and the web click source.
            if (webCallback != null) {
                webCallback.onDownloadClick(clickResult, isInstallApp, AdConstants.ClickSourceType.WEB);
            }
        }


        @JavascriptInterface
        public void reportAdEvent(String eventName, String param) {
            AdReportUtils.reportH5Event(adModel, eventName, param);
        }

        @JavascriptInterface
        public Boolean isViewable() {
            return getVisibility() == VISIBLE && visible;
        }
    };

    /**
     * Copies each window focus change into visible.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };
}
