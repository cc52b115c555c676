/*
 * Receives calls from the ad page's JavaScript and turns each string argument into a JSON object
 * wrapped in a ParsedInfo. It then hands that object to the matching method of the one registered
 * JsBridgeCallback. When no listener is set, a call does nothing and its argument is not parsed.
 * Parse failures are logged through LogUtil and swallowed, so no exception goes back to the page's
 * script. The one exception is reduceTime, which has an empty body.
 */
package com.vivo.mobilead.unified.base.view.data;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js bridge
 */
public class JsBridge {

    /**
     * The only receiver of bridge calls. Null means every incoming call is dropped;
     * VideoWebView.detach clears it this way.
     */
    private JsBridgeCallback listener;

    public void setListener(JsBridgeCallback listener) {
        this.listener = listener;
    }

    public interface JsBridgeCallback{
        void requestVideoCallback2(ParsedInfo bean);

        void registerVideoStateChange2(ParsedInfo bean);

        void getAdsData2(ParsedInfo bean);

        void setVideoState2(ParsedInfo bean);

        void adsConvert2(ParsedInfo bean);

        void closeWebview2(ParsedInfo bean);

        void sendTrack2(ParsedInfo bean);

        void registerVisibilityStateChange2(ParsedInfo bean);
    }

    @JavascriptInterface
    public void requestVideoCallback(final String info) {
        try {
            if (listener != null) {
                // Malformed JSON makes the JSONObject constructor throw JSONException before the
                // listener is reached, so the callback is skipped for that call.
                listener.requestVideoCallback2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decode(new byte[] {}, 120), StringDecoder.decode(new byte[] {}, 12), e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(final String info) {
        try {
            if (listener != null) {
                listener.registerVideoStateChange2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decode(new byte[] {}, 200), StringDecoder.decode(new byte[] {}, 243), e);
        }
    }

    @JavascriptInterface
    public void getAdsData(final String info) {
        // Unlike its neighbours, this catches every Exception, so a runtime failure inside the
        // listener's getAdsData2 is also logged instead of propagating.
        try {
            if (listener != null) {
                listener.getAdsData2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decode(new byte[] {}, 220), StringDecoder.decode(new byte[] {}, 100), e);
        }
    }

    @JavascriptInterface
    public void setVideoState(final String info) {
        try {
            if (listener != null) {
                // The listener only receives the parsed payload; reading the requested state out
                // of it is left to the callback.
                listener.setVideoState2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decode(new byte[] {}, 180), StringDecoder2.decode(new byte[] {}, 3), e);
        }
    }

    @JavascriptInterface
    public void reduceTime(final String info) {

    }
    @JavascriptInterface
    public void adsConvert(final String info) {
        try {
            if (listener != null) {
                listener.adsConvert2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decode(new byte[] {}, 231), StringDecoder.decode(new byte[] {}, 238), e);
        }
    }

    @JavascriptInterface
    public void closeWebview(final String info) {
        try {
            if (listener != null) {
                // Only forwards the request; any teardown of the WebView or player is done by the
                // listener.
                listener.closeWebview2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decode(new byte[] {}, 37), StringDecoder2.decode(new byte[] {}, 196), e);
        }
    }

    @JavascriptInterface
    public void sendTrack(final String info) {
        try {
            if (listener != null) {
                // Parsing happens here on the bridge thread, and the listener is called
                // synchronously on that same thread.
                listener.sendTrack2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder.decode(new byte[] {}, 197), StringDecoder.decode(new byte[] {}, 175), e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(final String info) {
        try {
            if (listener != null) {
                // Any valid JSON object is forwarded unchanged; checking that it carries a
                // callback link is left to the listener.
                listener.registerVisibilityStateChange2(new ParsedInfo(new JSONObject(info)));
            }
        } catch (JSONException e) {
            LogUtil.error(StringDecoder2.decode(new byte[] {}, 200), StringDecoder.decode(new byte[] {}, 96), e);
        }
    }
}
