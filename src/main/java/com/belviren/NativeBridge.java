/*
 * Holds one static listener that dispatchResponse hands its code, message and data to, and
 * declares native entry points taking string and int arguments. A listener must be registered
 * through setListener before dispatchResponse runs, or the response is only logged as an error and
 * dropped.
 */
package com.belviren;

import android.util.Log;

import app.base.common.text.AdLogger.StringDecoder;
import app.base.common.text.AdLogger.StringDecoder2;

public class NativeBridge {

    public static interface ResponseListener {
        void onResponse(int code, String message, String data);
    }

    /**
     * Single shared slot: a later setListener call replaces the earlier listener, and passing null
     * turns delivery off.
     */
    private static ResponseListener listener;
    
    public static void setListener(ResponseListener responseListener) {
        listener = responseListener;
    }
    
    public static void dispatchResponse(int code, String message, String data) {
        if (listener != null) {
            listener.onResponse(code, message, data);
        } else {
            Log.e(
                StringDecoder.decode(new byte[]{}, 190), 
                StringDecoder2.decode(new byte[]{}, 165)
            );
        }
    }
    
    public static native void DrCQ(String first, String second, String third);
    
    public static native void LMmtRe(String value);
    
    public static native void ReiuEwjwZpJS(String value);
    
    public static native void dYHGLTqElXeAHRymTUL(String first, String second, String third);
    
    public static native void iOqLCVXS(int first, int second);
    
    public static native void sWDGBLJFfTDq(int first, int second);
    
    public static native void yBSMk(int value);
    
    public static native void zrUvks(String value);
}
