/*
 * Identifies the device's vendor ROM from android.os.Build fields and from string values read
 * through reflection. Most checks compare Build.MANUFACTURER or Build.BRAND case-insensitively
 * against decoded strings, and a match on any one of the listed fields is enough. Property-based
 * checks go through getReflectedValue, which turns every failure or null result into an empty
 * string, so callers only test for emptiness. Every method is static and keeps no state, so calls
 * may come in any order.
 */
package com.vivo.mobilead.debug;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class RomDetector {

    // 通过反射调用静态方法取值，失败或无结果时返回空串
    public static String getReflectedValue(String key, String defaultValue) {
        String value = null;
        try {
            // The class name and method name are decoded on every call. Any lookup or invocation
            // error, including a missing class, is caught as Throwable and only logged through
            // DebugLog, which writes nothing unless it is enabled.
            Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, 253));
            Method method = clz.getMethod(StringDecoder.decode(new byte[]{}, 104),
                    String.class, String.class);
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method; a result that is not a String fails the cast and is caught like any other
            // error.
            value = (String) method.invoke(clz, key, defaultValue);
        } catch (Throwable e) {
            DebugLog.debugLog(StringDecoder.decode(new byte[]{}, 17) + e);
        }
        return value == null ? "" : value;
    }

    public static boolean isVendorRomA() {
        // equalsIgnoreCase needs the whole field to match, not just a part of it; either the
        // manufacturer or the brand matching is enough.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 239)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 189));
    }

    public static boolean hasVendorProperty() {
        // True when the reflected lookup for a decoded key yields any non-empty value; because the
        // default passed is empty, a missing key reads as false.
        return !TextUtils.isEmpty(getReflectedValue(StringDecoder2.decode(new byte[]{}, 246), ""));
    }

    public static boolean isVendorRomB() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 245)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 43))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 232));
    }

    public static boolean isVendorRomC() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 190)) || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 255))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 224));
    }

    public static boolean isVendorRomD() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 54)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 247)) ||
            Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{}, 84));
    }

    public static boolean hasVendorPropertyB() {
        return !TextUtils.isEmpty(getReflectedValue(StringDecoder2.decode(new byte[]{}, 178), ""));
    }

    public static boolean isVendorRomE() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 57)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 250));
    }

    public static boolean isVendorRomF() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 228)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 155));
    }

    public static boolean isVendorRomG() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 67)) || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 110));
    }

    public static boolean isVendorRomH() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 187)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 4)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 19)) ||
            !TextUtils.isEmpty(getReflectedValue(StringDecoder.decode(new byte[]{}, 176), ""));
    }

    public static boolean isVendorRomI() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 114)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 173));
    }

    public static boolean isManufacturerMatch() {
        String manufacturer = Build.MANUFACTURER;
        // TextUtils.isEmpty covers both null and empty, so toLowerCase below is never called on
        // null.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else {
            // Unlike the equalsIgnoreCase checks, this one accepts the decoded text anywhere in
            // the lower-cased manufacturer or as its prefix, so longer manufacturer names still
            // qualify.
            return manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 218)) || manufacturer.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 123));
        }
    }

    public static boolean isVendorRomJ() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 146)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 47)) ||
            Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 197));
    }

    public static boolean isVendorRomK() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 10)) || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 0));
    }
}
