/*
 * Reports connectivity and network type for the SDK from the ConnectivityManager reached through
 * AdSdkHub's context. Below API 24 the type is queried on every call; from 24 on, getNetType
 * returns the volatile cachedNetType, which this class itself does not assign. Cellular networks
 * are classified by subtype into 2G, 3G or 4G unless the hub supplies an AdLoader, whose detection
 * takes over. Loading the class compiles both pattern fields and reads an int from the hub's
 * priority store, so AdSdkHub must be usable before first use.
 */
package ads.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import ads.sdk.core.impl.base.manager.network.AdLoader;
import ads.sdk.core.impl.base.manager.network.NetType;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NetworkUtil {
    public static volatile String patternA = "";
    public static volatile String patternB = "";
    /**
     * Evaluated once at class load; API 24 is where getNetType switches from live queries to the
     * cached value.
     */
    public static final boolean isLegacyAndroid = Build.VERSION.SDK_INT < 24;
    public static volatile NetType cachedNetType;

    public static NetType getNetType() {
        NetType netType;
        if (isLegacyAndroid) {
            netType = getCurrentNetType();
        } else {
            netType = cachedNetType;
        }
        return netType;
    }

    public static HttpURLConnection connectWithNetwork(HttpURLConnection conn, Network network) throws IOException {
        if (conn != null) {
            AdSdkHub.getInstance().getPriorityStore().getInt(StringDecoder2.decode(new byte[]{}, 65), 3);
            throw null;
        }
        return null;
    }

    public static boolean isNetworkConnected() {
        Context context = AdSdkHub.getInstance().getContext();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 216));
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Requires both isConnected and a CONNECTED state; any exception, including a null
                // context reaching getSystemService, reports false.
                if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static NetType getCurrentNetType() {
        NetType result = NetType.UNKNOWN;
        try {
            ConnectivityManager cm = (ConnectivityManager) AdSdkHub.getInstance().getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 183));
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives UNKNOWN.
            if (info == null) {
                return NetType.UNKNOWN;
            }
            int type = info.getType();
            // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE; any other type stays
            // UNKNOWN.
            if (type == 1) {
                result = NetType.WIFI;
            } else if (type == 0) {
                result = getMobileNetType(cm);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static NetType getMobileNetType(ConnectivityManager cm) {
        NetType result = NetType.UNKNOWN;
        AdLoader loader = AdSdkHub.getInstance().getAdLoader();
        // An AdLoader from the hub replaces the subtype table entirely.
        if (loader != null) {
            return loader.detectNetType();
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Missing network info gives subtype 0, which falls to the default and returns
            // UNKNOWN.
            int subType = info == null ? 0 : info.getSubtype();
            switch (subType) {
                // Values follow TelephonyManager NETWORK_TYPE codes, e.g. 1 is GPRS, 2 is EDGE and
                // 16 is GSM.
                case 1:
                case 2:
                case 16:
                    return NetType.NET_2G;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 17:
                    return NetType.NET_3G;
                // 13 is NETWORK_TYPE_LTE and 20 is NETWORK_TYPE_NR; both are reported as NET_4G.
                case 13:
                case 15:
                case 18:
                case 19:
                case 20:
                    return NetType.NET_4G;
                default:
                    return result;
            }
        } catch (Throwable e) {
            return result;
        }
    }

    public static HttpURLConnection followRedirect(HttpURLConnection conn) throws IOException {
        // Delegates with no explicit Network.
        return connectWithNetwork(conn, null);
    }

    public static boolean isRedirectCode(int code) {
        // Only 301, 302 and 303 count; 307 and 308 return false.
        return code == 302 || code == 301 || code == 303;
    }

    // Static initializer equivalent
    private static void initStatic() {
        // Flag 2 is Pattern.CASE_INSENSITIVE; an invalid pattern here would throw during class
        // loading.
        Pattern.compile(patternB, 2);
        Pattern.compile(patternA, 2);
        AdSdkHub.getInstance().getPriorityStore().getInt(StringDecoder.decode(new byte[]{}, 74), 0);
    }

    // call static init equivalent at class load
    static {
        initStatic();
    }
}
