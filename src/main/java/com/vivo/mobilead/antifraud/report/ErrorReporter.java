/*
 * Builds an error report for a throwable and returns it as a JSON string. A ReportInfo is filled
 * with SDK fields, Android build data, app and media ids from the option captured at construction,
 * three ids from DeviceIdManager2 and a shortened stack trace. That report is serialized, passed
 * through IoUtils.encode, and nested under fixed keys in an outer JSONObject. One shared instance
 * is reached through getInstance.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.crypto.IoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public final class ErrorReporter {
    /**
     * Captured once when the shared instance is built, so a later reassignment of
     * VivoAntiFraud.option is not seen here. If it is null, the app and media ids stay unset.
     */
    private VivoAntiFraud.VivoOption option;

    private ErrorReporter() {
        option = VivoAntiFraud.option;
    }

    /**
     * Delegates to the holder class, so the instance is created on the first call, and class
     * initialization ensures it is created only once.
     */
    public static ErrorReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    private ReportInfo buildBaseInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setSdkName(StringDecoder.decode(new byte[]{}, 117));
        reportInfo.setSdkVersion(StringDecoder.decode(new byte[]{}, 238));
        reportInfo.setEventType(StringDecoder2.decode(new byte[]{}, 125));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setModel(Build.MODEL);

        if (option != null) {
            reportInfo.setAppId(option.getAppId());
            reportInfo.setMediaId(option.getMediaId());
        }

        reportInfo.setPrefsId(DeviceIdManager2.getInstance().getPrefsId());
        reportInfo.setFileId(DeviceIdManager2.getInstance().getFileId());
        reportInfo.setDeviceId(DeviceIdManager2.getInstance().getDeviceId());

        return reportInfo;
    }

    /**
     * Prints the throwable and then each cause in turn into one buffer, and keeps only the first
     * 4096 characters. A null input, or any exception while printing, gives an empty string.
     */
    private static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            do {
                e.printStackTrace(printWriter);
                e = e.getCause();
            } while (e != null);
            printWriter.close();
            String s = stringWriter.toString();
            if (s.length() > 4096) {
                return s.substring(0, 4096);
            }
            return s;
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Returns the outer JSON as text. The catch covers every Throwable, including JSON errors, so
     * the method never throws, but on failure the returned string is the throwable's toString
     * rather than JSON.
     */
    public final String reportError(Throwable error) {
        try {
            ReportInfo info = new ReportInfo();
            info.setSdkName(StringDecoder2.decode(new byte[]{}, 152));
            info.setSdkVersion(StringDecoder2.decode(new byte[]{}, 236));
            info.setEventType(StringDecoder.decode(new byte[]{}, 37));
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setModel(Build.MODEL);
            if (option != null) {
                info.setAppId(option.getAppId());
                info.setMediaId(option.getMediaId());
            }
            info.setPrefsId(DeviceIdManager2.getInstance().getPrefsId());
            info.setFileId(DeviceIdManager2.getInstance().getFileId());
            info.setDeviceId(DeviceIdManager2.getInstance().getDeviceId());
            // This field is capped at 4096 characters by stackTraceToString.
            info.setStackTrace(stackTraceToString(error));

            // The inner report is turned into JSON text, converted to bytes with the default
            // charset and then encoded. The encoded string is stored as a single value of the
            // outer object, not as a nested JSON object.
            String stringifiedBody =
                    IoUtils.encode(
                            IoUtils.toJson(info).toString().getBytes());
            JSONObject json = new JSONObject();
            json.put(
                    StringDecoder2.decode(new byte[]{}, 43),
                    info.getDeviceId());
            json.put(
                    StringDecoder.decode(new byte[]{}, 192),
                    StringDecoder2.decode(new byte[]{}, 24));
            // The media id key is added only when an option exists, so the outer object may lack
            // it.
            if (option != null) {
                json.put(StringDecoder2.decode(new byte[]{}, 140),
                        option.getMediaId());
            }
            json.put(
                    StringDecoder2.decode(new byte[]{}, 191),
                    1);
            json.put(
                    StringDecoder2.decode(new byte[]{}, 184),
                    stringifiedBody);
            json.put(
                    StringDecoder2.decode(new byte[]{}, 59),
                    "");
            json.put(
                    StringDecoder2.decode(new byte[]{}, 72),
                    "");
            return json.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /**
     * The byte argument is ignored and the call forwards to the private constructor, so any caller
     * of this constructor gets a separate instance, not the shared one.
     */
    public ErrorReporter(byte b) {
        this();
    }

    /**
     * Holds the shared instance, whose static field is initialized when getInstance first touches
     * this class.
     */
    public static final class InstanceHolder {
        private static final ErrorReporter INSTANCE = new ErrorReporter(
                (byte) 0);

        private InstanceHolder() {
        }

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }
}
