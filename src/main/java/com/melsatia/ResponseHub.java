/*
 * Static hub that hands response triples (code, key, value) to a single registered listener, and
 * declares a set of native entry points. setListener replaces the one listener slot, and
 * dispatchResponse calls it or logs an error when none is set.
 */
package com.melsatia;

import android.util.Log;

import app.common.text.codec.decoder.StringDecoder2;

public class ResponseHub {

    private static ResponseListener listener;

    public static void setListener(ResponseListener responseListener) {
        listener = responseListener;
    }

    public static void dispatchResponse(int code, String key, String value) {
        // Reading the field once means the null check and the call use the same reference, even if
        // setListener runs in between.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(code, key, value);
        } else {
            Log.e(
                    app.common.text.codec.decoder.StringDecoder.decode(new byte[]{}, 58),
                    StringDecoder2.decode(new byte[]{}, 34)
            );
        }
    }

    /**
     * Declared native, so calling any of these before a library registering them is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void EflFDY(int requestId, int value1);
    public static native void CYrotxBULc(int requestId);
    public static native void EvFoXHBQoNLkJVJ();
    public static native void IRWHDZmyongzcQXP();
    public static native void oNmNeyJsCw(int requestId);
    public static native void hGvJrXgbfQ(int first, int second);
    public static native void wcKtWy(int value, float factor);
    public static native void MZnmKAKpMhOlcIdCf();
    public static native void SNwpYfXHzZQeMDxIKPIY();
    public static native void worvyV();
    public static native void NMRejyNGLFiNDbg(String text1, String text2, String text3, String text4);

    public interface ResponseListener {
        void onResponse(int code, String key, String value);
    }
}
