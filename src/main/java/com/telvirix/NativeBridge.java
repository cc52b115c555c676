/*
 * Declares five native entry points, most taking an int type alongside string or numeric values.
 * Responses come back through dispatchResponse, which forwards each one to the single registered
 * ResponseListener and logs an error when no listener is set.
 */
package com.telvirix;

import android.util.Log;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeBridge {
    /**
     * These constants run from 0 to 4; nothing in this class checks that a type passed to a native
     * method lies in that range.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_REWARD = 4;

    public static native void ItKpAn(int type, String oaid, String url, float reserve, int appInstall);

    public static native void qwvyXclm(int type, int status);

    public static native void gxeMyC(String key, String value);

    public static native void hVnwSslji();

    public static native void sIlRKwcLMrHGfHpswy(int type);

    public interface ResponseListener {
        void onResponse(String json, int type, int errorCode);
    }

    /**
     * Only one listener is held: setting a new one replaces the old, and setting null makes later
     * responses only log.
     */
    private static ResponseListener listener;

    public static void setResponseListener(ResponseListener listener) {
        NativeBridge.listener = listener;
    }

    public static void dispatchResponse(String json, int type, int errorCode) {
        if (listener != null) {
            listener.onResponse(json, type, errorCode);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 163));
        }
    }
}
