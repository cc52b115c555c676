/*
 * Builds analytics reports and hands them to ReportParamsBuilder.sendReport for delivery.
 * reportEvent turns an event id and positional values into a map whose value keys carry a 1-based
 * index suffix, then the short reportData overload looks up the host package's PluginInfo and
 * version code before falling through the longer overloads to sendReport, with cookie sync on
 * unless a caller passes false. reportPayInfo instead posts payment fields directly with
 * HttpRequester, parses the JSON reply into ParsedData, and reports the outcome through
 * reportStatus, which feeds the same event path.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.auth.AppInfoUtil;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import guard.text.text.codec.codec.AltStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    public static void onReportEmpty(Context context, String reportUrl) {
    }

    public static void reportStatus(Context context, boolean success, String message) {
        collectAndReportStatus(context, success, message);
    }

    /**
     * Collects four positional values in a fixed order: app version name, a success or failure
     * marker chosen by the flag, the caller's reason, and the connection type. Their positions
     * become the key suffixes 1 to 4 in reportEvent.
     */
    private static void collectAndReportStatus(Context context, boolean success, String reason) {
        String eventId = StringDecoder.decode(new byte[]{}, 254);
        // The try covers both gathering and sending, so any exception from the lookups or from
        // reportEvent is dropped and never reaches the caller of reportStatus.
        try {
            String[] paramValueList = new String[4];
            paramValueList[0] = Helpers.getAppVersionName(context, context.getPackageName());
            String result = success ? StringDecoder.decode(new byte[]{}, 186) : AltStringDecoder.decode(new byte[]{}, 145);
            paramValueList[1] = result;
            paramValueList[2] = reason;
            paramValueList[3] = NetworkUnit.getConnectionType(context);
            reportEvent(context, eventId, paramValueList);
        } catch (Exception e) {
            // no log.
        }
    }

    /**
     * The context is not used; clearing removes every cookie in the app's shared CookieManager.
     */
    public static void clearCookies(Context context) {
        WebCookieHelper.clearAllCookies();
    }

    public static void reportEvent(Context context, String eventId, String... paramValueList) {
        // Returns without reporting when the event id is empty or there is no context, since
        // reportData needs the context for the package name.
        if (TextUtils.isEmpty(eventId) || context == null) {
            return;
        }
        HashMap<String, String> reportData = new HashMap<String, String>();
        reportData.put(AltStringDecoder.decode(new byte[]{}, 90), eventId);
        // Each value is keyed by a shared prefix plus its 1-based position, so three values give
        // prefix1, prefix2 and prefix3; a null entry is stored as a null map value.
        for (int i = 1; i <= paramValueList.length; ++i) {
            reportData.put(AltStringDecoder.decode(new byte[]{}, 225) + i, paramValueList[i - 1]);
        }
        reportData(reportData, context);
    }

    /**
     * Fills in the package identity: the registry entry for this package supplies the data key and
     * slot id, both left null when no entry exists, and the version code comes from Helpers.
     * Cookie sync is always on for this path.
     */
    public static void reportData(HashMap<String, String> reportData, Context context) {
        String packageName = context.getPackageName();
        String packageDataKey = null;
        String slotID = null;
        PluginInfo pluginInfo = PluginRegistry.getInstance().findByPackage(packageName);
        if (pluginInfo != null) {
            packageDataKey = pluginInfo.resolveKey();
            slotID = pluginInfo.getSlotId();
        }
        int versionCode = Helpers.getAppVersionCode(context, packageName);
        reportData(reportData, context, versionCode, packageName, packageDataKey, slotID, true);
    }

    /**
     * Passes no slot id and turns cookie sync on.
     */
    public static void reportData(HashMap<String, String> reportData, Context context, int versionCode, String packageName, String packageDataKey) {
        reportData(reportData, context, versionCode, packageName, packageDataKey, true);
    }

    /**
     * Same as the full overload with cookie sync turned on.
     */
    public static void reportData(HashMap<String, String> reportData, Context context, int versionCode, String packageName, String packageDataKey, String slotIDStr) {
        reportData(reportData, context, versionCode, packageName, packageDataKey, slotIDStr, true);
    }

    /**
     * Sends with a null slot id; every other argument goes through unchanged.
     */
    public static void reportData(HashMap<String, String> reportData, Context context, int versionCode, String packageName, String packageDataKey, boolean cookieSync) {
        ReportParamsBuilder.sendReport(reportData, context, versionCode, packageName, packageDataKey, null, cookieSync);
    }

    public static void reportData(HashMap<String, String> reportData, Context context, int versionCode, String packageName, String packageDataKey, String slotIDStr, boolean cookieSync) {
        ReportParamsBuilder.sendReport(reportData, context, versionCode, packageName, packageDataKey, slotIDStr, cookieSync);
    }

    /**
     * Builds the payment report from the common identifiers, the device product name, a fixed
     * marker value, the app id, the channel info and a version value, then posts it to the report
     * URL.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // 包含公共参数
        ReportParamsBuilder.addIdentifiers(paramsMap, context);
        String model = Device.getProductName();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 243), model);
        paramsMap.put(AltStringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 153));
        String appId = vivoPayInfo.getAppId();
        paramsMap.put(AltStringDecoder.decode(new byte[]{}, 48), appId);
        // The transaction and order numbers are left out of the map when empty rather than sent as
        // empty values.
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            String iTransNo = vivoPayInfo.getTransNo();
            paramsMap.put(AltStringDecoder.decode(new byte[]{}, 159), iTransNo);
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            String cpOrderNo = vivoPayInfo.getCpOrderNo();
            paramsMap.put(StringDecoder.decode(new byte[]{}, 246), cpOrderNo);
        }
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        paramsMap.put(AltStringDecoder.decode(new byte[]{}, 156), channelInfo);
        String version = StringDecoder.decode(new byte[]{}, 254);
        paramsMap.put(AltStringDecoder.decode(new byte[]{}, 164), version);

        // The outcome is reported from the callbacks: the channel info is the reason on success,
        // and the reply data or the load error message is the reason on failure.
        HttpRequester.request(ResourceLookup.REPORT_URL, paramsMap, new DataLoadCallback() {
                    @Override
                    public void onDataLoadSucceeded(final ParsedData loadedData) {
                        // Success needs both a parsed reply and a status code of 200, which the
                        // parser below reads from the JSON body.
                        if (loadedData != null && loadedData.getStatusCode() == 200) {
                            ReportHelper.reportStatus(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                        } else {
                            // A null reply reports an empty reason; otherwise the reply data is
                            // cast to String and used as the reason.
                            ReportHelper.reportStatus(context, false, loadedData == null ? "" : (String) loadedData.getData());
                        }
                    }

                    @Override
                    public void onDataLoadFailed(final LoadError error) {
                        ReportHelper.reportStatus(context, false, error.getErrorMessage());
                    }

                },
                new DataParser() {
                    @Override
                    public ParsedData parseData(final JSONObject response) throws JSONException {
                        // A null response yields null, which the success callback above treats as
                        // a failure with an empty reason.
                        if (response != null) {
                            ParsedData parsedData = new ParsedData();
                            // Each field is copied only when its key is present, so a reply
                            // missing a field leaves that field of ParsedData at its default.
                            if (response.has(AltStringDecoder.decode(new byte[]{}, 98))) {
                                parsedData.setMessage(response.getString(StringDecoder.decode(new byte[]{}, 16)));
                            }
                            if (response.has(AltStringDecoder.decode(new byte[]{}, 92))) {
                                parsedData.setStatusCode(response.getInt(StringDecoder.decode(new byte[]{}, 15)));
                            }
                            return parsedData;
                        }
                        return null;
                    }
                }
        );
    }
}
