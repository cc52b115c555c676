/*
 * Ad web view with a transparent background. Once loadAd is given a model, it installs a web
 * client that reports page load errors for that ad. setLightComponentsListener can also expose a
 * JavaScript bridge object bound to a components listener.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.JsInterface;
import com.vivo.mobilead.unified.base.callback.ComponentsListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdMaterial;

import stringguard.runtime.core.codec.decoder.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class AdWebView extends CommonWebView implements S9View {
    private ComponentsListener listener;
    private AdModel adModel;
    private String defaultUrl = StringDecoder.decode(new byte[]{}, 112);
    private String jsBridgeName = StringDecoder.decode(new byte[]{}, 32);
    private String encodedTag = AdStringDecoder.decode(new byte[]{-62}, 246);

    /**
     * Lets the anonymous web client read the current model when an error arrives.
     */
    public static AdModel getAdModel(AdWebView adWebView) {
        return adWebView.adModel;
    }

    public AdWebView(Context context) {
        super(context, false);
        initView();
    }

    private void initView() {
        // Colour 0 is fully transparent, so content behind the web view shows through.
        // bringToFront raises it above its siblings.
        setBackgroundColor(0);
        bringToFront();
    }

    /**
     * The bridge is added only for a non-null listener. Passing null later removes nothing, so an
     * interface added earlier stays registered.
     */
    public void setLightComponentsListener(ComponentsListener componentsListener) {
        this.listener = componentsListener;
        if (componentsListener != null) {
            addJavascriptInterface(new JsInterface(getContext(), this, this.listener), StringDecoder.decode(new byte[]{}, 129));
        }
    }

    /**
     * A null model is stored but installs no web client.
     */
    public void loadAd(AdModel adModel, final String sourceTag) {
        this.adModel = adModel;
        if (adModel != null) {
            AdMaterial material = adModel.getMaterial();
            if (material != null) {
                // Cookie access follows the material's flag; with no material, the inherited value
                // is kept.
                this.isCookieAccess = material.isCookieAccess();
            }
            setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getWebClientParam(), false, adModel) {
                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    // The model is read at error time, so the report uses the model from the most
                    // recent loadAd, paired with the sourceTag captured by this call.
                    AdReportUtils.report(AdWebView.getAdModel(AdWebView.this), sourceTag, 1, 1);
                }
            });
        }
    }
}
