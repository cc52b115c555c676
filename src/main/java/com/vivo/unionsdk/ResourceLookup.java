package com.vivo.unionsdk;

import android.content.Context;
import android.net.Uri;

/** The SDK's app context, its server addresses (from the setting {@code unionsdk.server}) and its texts. */
public class ResourceLookup {
    public static Context appContext;

    /** Base of the account/pay servers; a setting, never a fixed address. */
    private static final String SERVER = System.getProperty("unionsdk.server", "http://localhost:8089");
    public static final String REPORT_URL = SERVER + "/report";
    public static final String configUrl = SERVER + "/config";
    public static final String fetchOrdersUrl = SERVER + "/orders/fetch";
    public static final String reportOrdersUrl = SERVER + "/orders/report";
    public static final String cookieDomain = Uri.parse(SERVER).getHost();

    public static String encodeValue(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    /** A string resource of the app by its name, empty when there is none. */
    public static String getString(String name) {
        if (appContext == null) {
            return "";
        }
        int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
        return id == 0 ? "" : appContext.getString(id);
    }
}
