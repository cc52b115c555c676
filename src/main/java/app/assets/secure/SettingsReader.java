/*
 * Groups stateless device and app queries: precise division, the active network's kind, resource
 * id lookup, screen size class, immersive full screen and manifest meta-data. No method keeps
 * state or depends on another being called first, except getStatusBarResId, which delegates to
 * getResourceId. getNetworkType, getResourceId, getStatusBarResId and getMetaData fall back to ""
 * or 0 instead of throwing when their context is null or a lookup fails.
 */
package app.assets.secure;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.common.text.codec.decoder.StringDecoder;
import app.res.text.codec.strings.TextDecoder;

public final class SettingsReader {


    /**
     * Converting through Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1.
     * For example, a=2, b=3, scale=2 gives 0.67 under HALF_UP, while b=0 throws
     * ArithmeticException.
     */
    public static double divide2(double a, double b, int scale) {
        BigDecimal fn1 = new BigDecimal(Double.toString(a));
        BigDecimal fn2 = new BigDecimal(Double.toString(b));
        return fn1.divide(fn2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getNetworkType(Context context) {
        String netType = "";
        if (context != null) {
            // The service is fetched by a decoded name and cast, so the name must resolve to the
            // connectivity service.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 113));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // With no active network, or one that is neither connected nor connecting, the result
            // stays "".
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The lowercased type name is compared with one decoded name; a match gets its own
                // label, and anything else is treated as a cellular connection.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 222))) {
                    netType = StringDecoder.decode(new byte[]{}, 43);
                } else {
                    // A default label is set first and kept whenever the subtype matches none of
                    // the cases below, for example GPRS or EDGE, since the switch has no default
                    // branch.
                    netType = TextDecoder.decode(new byte[]{}, 249);

                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netType = StringDecoder.decode(new byte[]{}, 249);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netType = TextDecoder.decode(new byte[]{}, 124);
                            break;

                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netType = TextDecoder.decode(new byte[]{}, 2);
                            break;

                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = StringDecoder.decode(new byte[]{}, 75);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netType = TextDecoder.decode(new byte[]{}, 75);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA: {
                            netType = TextDecoder.decode(new byte[]{}, 133);
                            break;
                        }

                        case TelephonyManager.NETWORK_TYPE_HSPA: {
                            netType = StringDecoder.decode(new byte[]{}, 173);
                            break;
                        }

                        case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                            netType = TextDecoder.decode(new byte[]{}, 159);
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = StringDecoder.decode(new byte[]{}, 34);

                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD: {
                            netType = StringDecoder.decode(new byte[]{}, 15);
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = StringDecoder.decode(new byte[]{}, 150);
                            break;
                    }
                }
            }
        }
        return netType;
    }

    /**
     * The identifier is resolved through the app's own Resources obtained from PackageManager; 0
     * means not found and is also returned for a null context or NameNotFoundException.
     */
    public static int getResourceId(Context ctx, String resName, String resType) {
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            try {
                Resources resources =
                        pm.getResourcesForApplication(ctx.getPackageName());
                int id = resources.getIdentifier(resName,
                        resType, ctx.getPackageName());
                return id;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static boolean isLargeScreen(Context context) {
        // The masked size class is compared numerically, so both LARGE and XLARGE return true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    public static void setFullScreen(Activity activity) {
        // Below API 19 nothing happens; the sticky immersive flag brings the hidden bars back only
        // briefly after a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static int getStatusBarResId(Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            // The result is a resource identifier from getResourceId, not a pixel height, so
            // callers must resolve it themselves.
            statusBarHeight = getResourceId(context,
                    StringDecoder.decode(new byte[]{}, 131),
                    TextDecoder.decode(new byte[]{}, 37));
        }
        return statusBarHeight;
    }
    public static String getMetaData(Context context,String key){
        String deLong="";
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type is turned into text by concatenation, e.g. an integer 5 becomes "5";
            // a missing key gives "". If the app has no meta-data bundle, the exception is caught
            // and "" is returned.
            if(appInfo.metaData.get(key)!=null){
                deLong =deLong+( appInfo.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deLong;
    }
}
