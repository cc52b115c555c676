/*
 * Builds query strings for ad requests and fills a caller's map with device and app facts.
 * appendParam URL-encodes a key and value and joins them onto a URL. When the value splits at a
 * separator, the rest is parsed into a sub-map and handed to replaceParams, which feeds each entry
 * back to appendParam, so the two methods recurse. fillDeviceInfo writes dozens of entries into
 * the given map and asks checkPermissionState for a status code, while filterParams copies only
 * the listed keys.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AppInfo;
import com.vivo.mobilead.util.DeviceInfoHelper;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PermissionStateUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import protect.strings.text.codec.AdLogger.SecondaryStringDecoder;
import protect.strings.text.codec.AdLogger.StringDecoder;

/**
 * 功能：请求链接参数<br> 描述：<br> 其它：<br>
 */

public class UrlParams{

    /**
     * Handed out as the same array instance by getKeys; the literal holds no entries, so
     * filterParams called with it returns an empty map.
     */
    private static String[] keys = {

    };

    /**
     * Returns url unchanged when either argument is null and skips entries with a null key;
     * entries are appended in the map's iteration order, which for a HashMap need not match the
     * order they were parsed in.
     */
    public static String replaceParams(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                url = appendParam(url, key, value);
            }
        }
        // Runs once on the finished URL after all appends; replaceFirst treats its first argument
        // as a regular expression and rewrites only the first match.
        if (url.contains(StringDecoder.decode(new byte[]{}, 153))) {
            return url;
        }
        url = url.replaceFirst(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 56), SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 247));
        return url;
    }

    /**
     * If encoding throws, the stack trace is printed and the raw key or value is used; a null
     * value is concatenated as the text "null", and nothing checks what the URL already ends with.
     */
    private static String appendEncodedParam(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 194));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 237));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url + StringDecoder.decode(new byte[]{}, 238) + key + StringDecoder.decode(new byte[]{}, 138) + value;
    }

    /**
     * Each regex match adds group 1 as key and group 2 as value, so a repeated key keeps the last
     * match; null or blank input yields an empty map, and the pattern is compiled anew on every
     * call.
     */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> paramsMap = new HashMap<>();
        if (params != null && params.trim().length() > 0) {
            Pattern p = Pattern.compile(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 251));
            Matcher m = p.matcher(params);
            while (m.find()) {
                paramsMap.put(m.group(1), m.group(2));
            }
        }
        return paramsMap;
    }

    /**
     * An empty key returns url untouched. A null or blank value, or one that splits into fewer
     * than two pieces, is appended whole; since split drops trailing empty strings, a value that
     * only ends with the separator is also appended whole.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String[] param = null;
        if (value != null && value.trim().length() > 0) {
            param = value.split(StringDecoder.decode(new byte[]{}, 125));
        }
        if (param == null || param.length <= 1) {
            return appendEncodedParam(url, key, value);
        } else {
            String builder = appendEncodedParam(url, key, param[0]);
            // The substring starts one character past the first piece: for a first piece "ab" it
            // starts at index 3, skipping the piece and a single separator character.
            Map<String, String> subParams = parseParams(value.substring(param[0].length() + 1));
            // The sub-map goes through replaceParams, so any sub-value that itself contains the
            // separator is split again on the next appendParam call.
            return replaceParams(builder, subParams);
        }
    }

    /**
     * A null map is ignored. All puts share one try, so an exception stops filling at that point,
     * keeps the entries already written and prints the stack trace; later puts under an existing
     * key replace the earlier value.
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        if (params == null) {
            return;
        }
        try {
            params.put(StringDecoder.decode(new byte[]{}, 16), urlEncode(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(new byte[]{}, 16), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 52), urlEncode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 65), urlEncode(String.valueOf(System.currentTimeMillis())));
            // Product name, density values, package name, operator, user agent and several AppInfo
            // values below are stored without urlEncode, unlike most other entries.
            params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 234), SystemUtils.getProductName());
            // The context is read once and reused; every entry that needs DeviceInfoHelper or a
            // permission check is added only when it is non-null.
            Context context = AdManager3.getInstance().getContext();
            if (context != null) {
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 235), urlEncode(String.valueOf(DeviceInfoHelper.getInstance(context).getScreenWidth())));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 159), urlEncode(String.valueOf(DeviceInfoHelper.getInstance(context).getScreenHeight())));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 193), urlEncode(DeviceInfoHelper.getInstance(context).getModel()));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 134), String.valueOf(DeviceInfoHelper.getInstance(context).getDensity()));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 223), String.valueOf(DeviceInfoHelper.getInstance(context).getDensityDpi()));
                String network = urlEncode(String.valueOf(NetUtils.getNetworkType(AdManager3.getInstance().getContext())));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 137), network);
                params.put(StringDecoder.decode(new byte[]{}, 191), urlEncode(DeviceInfoHelper.getInstance(context).getLanguage()));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 230), AppInfo.getInstance().getPackageName());
                String simState = DeviceInfoHelper.getInstance(context).getSimState();
                // Sim state and the getImei value are added only when non-empty, so the key is
                // absent rather than blank otherwise.
                if (!TextUtils.isEmpty(simState)) {
                    params.put(StringDecoder.decode(new byte[]{}, 209), urlEncode(simState));
                }
                String imei = AppInfo.getInstance().getImei();
                if (!TextUtils.isEmpty(imei)) {
                    params.put(StringDecoder.decode(new byte[]{}, 155), urlEncode(imei));
                }
                params.put(StringDecoder.decode(new byte[]{}, 130), DeviceInfoHelper.getInstance(context).getOperator());
                params.put(StringDecoder.decode(new byte[]{}, 200), String.valueOf(DeviceInfoHelper.getInstance(context).getOrientation()));
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 25), String.valueOf(DeviceInfoHelper.getInstance(context).getBatteryLevel()));
                params.put(StringDecoder.decode(new byte[]{}, 252), DeviceInfoHelper.getInstance(context).getUserAgent());

                // The status code from checkPermissionState is only computed with a non-null
                // context, since that method calls checkSelfPermission on it.
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 207), String.valueOf(checkPermissionState(context)));
            }
            // These fixed entries and the media id are added whether or not a context is
            // available.
            params.put(StringDecoder.decode(new byte[]{}, 177), String.valueOf(6244));

            params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 122));

            params.put(StringDecoder.decode(new byte[]{}, 19), String.valueOf(3));
            params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 146), SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 180));

            params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 118), urlEncode(String.valueOf(AdManager3.getInstance().getMediaId())));

            // Without a context the AppInfo lookup is skipped, so oaid stays empty and the
            // fallback branch below always runs.
            String oaid = "";
            if (context != null) {
                oaid = AppInfo.getInstance().getOaid();
            }
            //如果没取到OAID
            if (TextUtils.isEmpty(oaid) || StringDecoder.decode(new byte[]{}, 170).equals(oaid)) {
                // The value from ConfigManager replaces the missing one, and the permission flag
                // is put only in this fallback branch and only with a context.
                oaid = ConfigManager.getInstance().getOaid();

                if (context != null) {
                    int permission;
                    // From API 23 checkSelfPermission is used; older releases check the same kind
                    // of permission through checkPermission with this process's pid and uid.
                    if (Build.VERSION.SDK_INT >= 23) {
                        permission = context.checkSelfPermission(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 148));
                    } else {
                        permission = context.checkPermission(StringDecoder.decode(new byte[]{}, 5), Process.myPid(), Process.myUid());
                    }

                    // Stored as 1 when granted and 0 otherwise.
                    boolean isPermissionGranted = permission == PackageManager.PERMISSION_GRANTED;

                    params.put(StringDecoder.decode(new byte[]{}, 160), String.valueOf(isPermissionGranted ? 1 : 0));
                }
            }

            params.put(StringDecoder.decode(new byte[]{}, 87), urlEncode(oaid));
            params.put(StringDecoder.decode(new byte[]{}, 217), urlEncode(AppInfo.getInstance().getAndroidId()));

            // getAvailableStorage is called twice; a result of 0 adds no entry, and the stored
            // number comes from the second call.
            if (DeviceUtils.getAvailableStorage() != 0) {
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 249), String.valueOf(DeviceUtils.getAvailableStorage()));
            }

            // The getVaid value is stored raw, the getGaid value encoded, and the
            // limit-ad-tracking flag only when a gaid exists and a context is available.
            String vaid = AppInfo.getInstance().getVaid();
            if (!TextUtils.isEmpty(vaid)) {
                params.put(StringDecoder.decode(new byte[]{}, 167), vaid);
            }
            String gaid = AppInfo.getInstance().getGaid();
            if (!TextUtils.isEmpty(gaid)) {
                params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 17), urlEncode(gaid));
                if (context != null) {
                    params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 201), String.valueOf(DeviceInfoHelper.getInstance(context).getLimitAdTracking()));
                }
            }
            params.put(StringDecoder.decode(new byte[]{}, 87), AppInfo.getInstance().getAaid());
            params.put(StringDecoder.decode(new byte[]{}, 152), AppInfo.getInstance().getLocale());
            params.put(StringDecoder.decode(new byte[]{}, 235), AppInfo.getInstance().getRegion());
            params.put(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 157), String.valueOf(AppInfo.getInstance().getInstallTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as a null input, is swallowed and the input is returned unchanged, so a
     * null stays null.
     */
    private static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 96));
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 功能：过滤参数<br> 描述：<br> 其它：<br>
     *
     * @param params 参数
     * @param keys   过滤条件
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] keys) {
        // Always returns a new map, never null; keys missing from params are skipped, and the
        // values are the same String references as in params.
        Map<String, String> newParams = new HashMap<>();
        if (params == null || params.isEmpty() || keys == null || keys.length <= 0) {
            return newParams;
        }
        for (String key : keys) {
            if (params.containsKey(key)) {
                newParams.put(key, params.get(key));
            }
        }
        return newParams;
    }

    /**
     * 功能：获取请求要保留的参数<br> 描述：<br> 其它：<br>
     */
    public static String[] getKeys() {
        // Callers receive the shared static array itself, so writing into it changes what later
        // callers get.
        return keys;
    }

    /**
     * 获取SDK开关状态，返回 0 到 7 之间的状态码
     */
    private static int checkPermissionState(Context context) {
        // Checks run in a fixed order and the first match wins. 0 means privacy is configured but
        // not allowed. 1 means that on API 23 and above neither of two permissions is granted, a
        // check skipped below 23. 2 means requests are disabled, 3 an empty permission list and 4
        // a stored state of 4.
        if (AppInfo.getInstance().isPrivacyConfigured() && !AppInfo.getInstance().isPermissionAllowed()) {
            LogUtil.debug(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 79), SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 143));
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 204)) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 217)) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 121), SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 5));
            return 1;
        }
        if (PermissionStateUtils.isRequestDisabled(context)) {
            LogUtil.debug(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 70));
            return 2;
        }
        if (PermissionStateUtils.getRequestPermissions(context).isEmpty()) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 250), SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 46));
            return 3;
        }

        if (4 == PermissionStateUtils.permissionState) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 243));
            return 4;
        }

        // States 5 and 6 are reported only once per change: with permissionState 5 and
        // stateChanged true this returns 5 and clears the flag, so an unchanged state on the next
        // call falls through to 7.
        if ((5 == PermissionStateUtils.permissionState || 6 == PermissionStateUtils.permissionState) && PermissionStateUtils.stateChanged) {
            PermissionStateUtils.stateChanged = false;
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 166), 5 == PermissionStateUtils.permissionState ? StringDecoder.decode(new byte[]{}, 124) : SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 208));

            return PermissionStateUtils.permissionState;
        } else {
            LogUtil.debug(SecondaryStringDecoder.AdStringDecoder(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 112));
        }
        // Reached when no earlier check matched, including states 5 or 6 after their change was
        // already reported.
        return 7;
    }
}
