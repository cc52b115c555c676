/*
 * Moves identity and device data between the WebView cookie store and the SDK. syncCookies reads a
 * user name and session id from a trusted URL's cookies, builds a signed map of device ids, model,
 * session, user and uptime, and writes it back as cookies. reportDeviceInfo calls syncCookies
 * first, falls back to writing the common map itself when syncing fails, and adds OS, package,
 * channel, brand and client fields under a fixed cookie URL. parseUserInfo and parseSessionInfo
 * read cookies back into OrderParams and PluginInfo; all reads and writes use the shared
 * CookieManager instance.
 */
package com.vivo.unionsdk.url;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.OrderParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import guard.text.text.codec.codec.AltStringDecoder;

/**
 * 用法：
 *      WebCookieHelper.reportDeviceInfo(Context, String);
 *      WebCookieHelper.syncCookies(Context, String);
 */
public class WebCookieHelper {
    /**
     * 读取Cookies信息，生成公共参数后重新写入Cookies
     * @param context 上下文
     * @param url 目标链接
     * @return true, cookies数据获取成功
     */
    public static boolean syncCookies(Context context, String url) {
        // A null context or an untrusted URL writes nothing and returns false, as does a URL that
        // has no cookies.
        if (context == null || !UrlValidator.isTrustedUrl(url)) {
            return false;
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }
        String[] cookiesList = cookies.split(AltStringDecoder.decode(new byte[]{}, 252));

        String userName = "";
        String sessionId = "";
        for (String cookie : cookiesList) {
            if (!TextUtils.isEmpty(cookie)) {
                // Entries that do not split into exactly two parts are skipped; names are trimmed
                // but values are kept as they are.
                String[] keyValue = cookie.split(StringDecoder.decode(new byte[]{}, 214));
                if (keyValue.length != 2) {
                    continue;
                }
                // A later cookie with the same name overwrites an earlier one, and a name that
                // never appears leaves its value as an empty string.
                if (TextUtils.equals(keyValue[0].trim(), StringDecoder.decode(new byte[]{}, 189))) {
                    userName = keyValue[1];
                } else if (TextUtils.equals(keyValue[0].trim(), AltStringDecoder.decode(new byte[]{}, 122))) {
                    sessionId = keyValue[1];
                }
            }
        }

        // When the URL contains this marker the signed cookies are written to a fixed URL instead
        // of the one given.
        if (url.contains(StringDecoder.decode(new byte[]{}, 42))) {
            url = AltStringDecoder.decode(new byte[]{}, 91);
        }

        // The user name and session id found above are part of the map that buildCommonParams
        // signs.
        Map<String, String> authCookies = buildCommonParams(context, userName, sessionId);

        setCookies(url, authCookies);
        return true;
    }

    /**
     * 把发起请求的设备信息写入Cookies，同时更新目标链接的cookies信息
     *
     * @param context Context
     * @param url     目标链接
     */
    public static void reportDeviceInfo(Context context, String url) {
	if (context == null || !UrlValidator.isTrustedUrl(url)) {
            return;
        }
        Map<String, String> report = new HashMap<String, String>();

        // When syncCookies succeeds it has already written the signed common parameters, so report
        // stays empty and only the fields added below are written; otherwise the common parameters
        // are built here without user data and written along with them.
        if (!syncCookies(context, url)) {
            report = buildCommonParams(context, null, null);
        }

        // Each field below goes into the same map, and the whole map is written at the end to one
        // fixed cookie URL, not to the caller's URL.
        String sdk = String.valueOf(Build.VERSION.SDK_INT);report.put(StringDecoder.decode(new byte[]{}, 210), sdk);

        String os = Build.VERSION.RELEASE;report.put(StringDecoder.decode(new byte[]{}, 36), os);

        String hostPackageName = context.getPackageName();report.put(StringDecoder.decode(new byte[]{}, 209), hostPackageName);

        // The query value is copied only when the URL has a query part and the parsed map holds
        // the key.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 211))) {
            Map<String, String> urlParams = UrlHelpers.getUriQueryMap(url);
            if (urlParams != null && urlParams.containsKey(StringDecoder.decode(new byte[]{}, 250))) {
                String kpfstr = urlParams.get(StringDecoder.decode(new byte[]{}, 88));
                report.put(AltStringDecoder.decode(new byte[]{}, 80), kpfstr);
            }
        }

        // The plugin flag is always the string 0 on this path.
        final String isPlugin = String.valueOf(0);report.put(StringDecoder.decode(new byte[]{}, 21), isPlugin);

        String pluginVer = Helpers.formatPackageVersion(context);report.put(StringDecoder.decode(new byte[]{}, 100), pluginVer);

        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        report.put(StringDecoder.decode(new byte[]{}, 136), channelInfo);

        // The brand is one of two fixed values chosen by the brand check in Helpers.
        String deviceBrand = Helpers.isVivoMobile() ? AltStringDecoder.decode(new byte[]{}, 208) : AltStringDecoder.decode(new byte[]{}, 229);
        report.put(StringDecoder.decode(new byte[]{}, 189), deviceBrand);

        final String clientType = AltStringDecoder.decode(new byte[]{}, 126);report.put(StringDecoder.decode(new byte[]{}, 146), clientType);

        setCookies(StringDecoder.decode(new byte[]{}, 128), report);
    }

    /**
     * Reads timestamp, app id and order number from the URL's cookies; any missing cookie becomes
     * null in the returned OrderParams.
     */
    public static OrderParams parseUserInfo(String url) {
        Map<String, String> params = parseCookies(url);String timeStampStr = params.get(AltStringDecoder.decode(new byte[]{}, 41));

        String appid = params.get(AltStringDecoder.decode(new byte[]{}, 48));

        String cpOrderNo = params.get(StringDecoder.decode(new byte[]{}, 182));

        return new OrderParams(timeStampStr, appid, cpOrderNo);
    }

    /**
     * Builds a PluginInfo from the URL's cookies, with each absent cookie giving a null field.
     */
    public static PluginInfo parseSessionInfo(String url) {
        Map<String, String> params = parseCookies(url);String packageName = params.get(AltStringDecoder.decode(new byte[]{}, 198));
        String slot = params.get(StringDecoder.decode(new byte[]{}, 33));
        String linkId = params.get(StringDecoder.decode(new byte[]{}, 16));
        String source = params.get(AltStringDecoder.decode(new byte[]{}, 21));
        String id = params.get(StringDecoder.decode(new byte[]{}, 243));
        LOG.d(StringDecoder.decode(new byte[]{}, 210), AltStringDecoder.decode(new byte[]{}, 209) + linkId + AltStringDecoder.decode(new byte[]{}, 251) +
        		  slot + AltStringDecoder.decode(new byte[]{}, 166) + source + StringDecoder.decode(new byte[]{}, 71) + packageName);
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setSource(source);
        pluginInfo.setId(linkId);
        pluginInfo.setSlot(slot);
        pluginInfo.setName(packageName);
        // The linked id is set only when it differs from the link id; TextUtils.equals treats two
        // nulls as equal, so when both cookies are absent nothing is set.
        if (!TextUtils.equals(id, linkId)) {
            pluginInfo.setLinked(id);
        }
        return pluginInfo;
    }

    /**
     * Every value is passed through ResourceLookup.encodeValue before signing; reportDeviceInfo
     * passes null for both the user name and session id.
     */
    private static HashMap<String, String> buildCommonParams(Context context, String userName, String sessionId) {
        HashMap<String, String> report = new HashMap<String, String>();

        addDeviceIds(report, context);

        String model = Device.getProductName();
        report.put(StringDecoder.decode(new byte[]{}, 221), ResourceLookup.encodeValue(model));

        report.put(StringDecoder.decode(new byte[]{}, 191), ResourceLookup.encodeValue(sessionId));

        report.put(AltStringDecoder.decode(new byte[]{}, 56), ResourceLookup.encodeValue(userName));

        // Milliseconds since boot from elapsedRealtime, so the signed map differs on each call.
        report.put(StringDecoder.decode(new byte[]{}, 231), ResourceLookup.encodeValue(String.valueOf(SystemClock.elapsedRealtime())));

        // The signature is built from the map as it stands here, before its own entry is added.
        String signedParam = UrlSigner.buildSignedUrl(context, report);
        report.put(AltStringDecoder.decode(new byte[]{}, 100), signedParam);
        return report;
    }

    /**
     * Unlike syncCookies this keeps every name that splits into two parts; a duplicate name keeps
     * its last value, and a URL with no cookies gives an empty map, never null.
     */
    private static Map<String, String> parseCookies(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        Map<String, String> cookiesMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cookies)) {
            String[] contentList = cookies.split(AltStringDecoder.decode(new byte[]{}, 146));
            for (String content : contentList) {
                if (!TextUtils.isEmpty(content)) {
                    String[] keyValue = content.split(AltStringDecoder.decode(new byte[]{}, 120));
                    if (keyValue.length != 2) {
                        continue;
                    }
                    cookiesMap.put(keyValue[0].trim(), keyValue[1]);
                }
            }
        }
        return cookiesMap;
    }

    private static void addDeviceIds(HashMap<String, String> report, Context context) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Device ids are added only on API 28 and above; an id object that is not OaidIdInfo gets
        // an empty OAID field, and a null id object gives empty fields.
        if (currentApiVersion >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof OaidIdInfo) {
                    final String oaid = ResourceLookup.encodeValue(((OaidIdInfo) idInfo).getOaid());
                    report.put(AltStringDecoder.decode(new byte[]{}, 134), oaid);
                } else {
                    report.put(StringDecoder.decode(new byte[]{}, 72), "");
                }
                final String vaid = ResourceLookup.encodeValue(idInfo.getVaid());
                report.put(StringDecoder.decode(new byte[]{}, 57), vaid);
            } else {
                report.put(StringDecoder.decode(new byte[]{}, 254), "");
                report.put(StringDecoder.decode(new byte[]{}, 98), "");
            }
        }
        // The IMEI is added only when a stored preference flag is true and the API level is below
        // Q (29), so with the check above an API 28 device can carry both kinds of id.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(AltStringDecoder.decode(new byte[]{}, 42), false)
                && currentApiVersion < Build.VERSION_CODES.Q) {
            String imei = ResourceLookup.encodeValue(Device.getImei(context));
            report.put(StringDecoder.decode(new byte[]{}, 241), imei);
        }
    }

    private static void setCookies(final String url, Map<String, String> cookies) {

        // Nothing is written for a null URL or an empty map.
        if (url == null || cookies == null || cookies.size() <= 0) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is turned on for the whole app before writing, and each entry becomes
        // its own cookie built from key, separator, value and a fixed suffix.
        cookieManager.setAcceptCookie(true);

        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String cookie = key + StringDecoder.decode(new byte[]{}, 91) + value + AltStringDecoder.decode(new byte[]{}, 246);
            cookieManager.setCookie(url, cookie);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and above use the asynchronous removal with no callback, older levels use the
        // synchronous call, and flush then persists the emptied store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie string for the URL, or null when it has none.
     */
    public static String getCookie2(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
