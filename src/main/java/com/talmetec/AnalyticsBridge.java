/*
 * Routes dispatchResponse calls to one registered listener and declares a set of native entry
 * points taking strings, ints and floats. Delivery goes to whatever listener setListener last
 * stored; with none set, the call only writes an error log entry and the arguments are dropped.
 */
package com.talmetec;

import android.util.Log;

import app.base.common.text.AdLogger.StringDecoder;

public class AnalyticsBridge {

    public static interface ResponseListener {
        void onResponse(int code, String message, String data);
    }

    /**
     * Static and shared across the whole process; setting null clears it.
     */
    private static ResponseListener listener;
    
    public static void setListener(ResponseListener listener) {
        AnalyticsBridge.listener = listener;
    }
    
    public static void dispatchResponse(int code, String message, String data) {
        if (AnalyticsBridge.listener != null) {
            AnalyticsBridge.listener.onResponse(code, message, data);
        } else {
            Log.e(
                StringDecoder.decode(new byte[]{}, 109), 
                StringDecoder.decode(new byte[]{}, 190)
            );
        }
    }
    
    /**
     * Every method from here on is declared native, so its body lives in a native library that
     * must be loaded before the first call, or the runtime throws UnsatisfiedLinkError.
     */
    public static native void CIHuI(String first, String second, String third, String fourth);
    
    public static native void HEVzJV();
    
    public static native void IXqGqjKrInhvojv(String first, String second, float amount);
    
    public static native void KBvI(int code, String text, int count);
    
    public static native void LmPTmClAI(String name, int count, float amount);
    
    public static native void NxyzhTONCJ();
    
    public static native void VEqC(String first, String second, float amount);
    
    public static native void VcDrfgpCWxFzhCUgV(String first, String second, String third, float amount, String fourth, String fifth, String sixth);
    
    public static native void VssyVJuE(String first, String second);
    
    public static native void cljLxcwjhSJr(String name, float amount);
    
    public static native void dxUMpXVHfLuVF(String value);
    
    public static native void fOXXkyHkUlgztnzbwkR(String name, int count, float amount);
    
    public static native void fPDgtikv();
    
    public static native void keNpWipKQSOCcDzsHd(int value);
    
    public static native void mQuxDPlIDfKSxmFL();
    
    public static native void mhnmIMHcCIIWVxO();
    
    public static native void owVPxGTtYUs();
    
    public static native void vfQMOZVqTcZsD(String name, int count, float amount);
    
    public static native void wYtXNyyCBOBSjrNOBHYA(String value);
    
    public static native void yCnZBik(String first, String second, String third, String fourth);
}
