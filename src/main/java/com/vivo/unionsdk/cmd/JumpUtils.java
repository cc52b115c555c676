/*
 * Routes navigation two ways. URL targets open the SDK's own web page activity, with the URL
 * folded into the page parameters. Numeric jump types become a JumpCommand sent to the service
 * through CommandClient. Game-center URLs go to the browser instead, with the parameters appended
 * to the URL.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.unionsdk.ui.BasePlugin;
import com.vivo.unionsdk.ui.PageActivity;
import com.vivo.unionsdk.url.WebPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/** Opens the SDK's pages and the service's flows. */
public class JumpUtils {

    /** Opens a page of the account service's site in the SDK's web page. */
    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        // Copies into a fresh map so adding the url key never changes the caller's map. A
        // non-empty url replaces any url entry already in params.
        Map<String, String> pageParams = new java.util.HashMap<>();
        if (params != null) {
            pageParams.putAll(params);
        }
        if (!TextUtils.isEmpty(url)) {
            pageParams.put("url", url);
        }
        openPage(activity, WebPage.class, pageParams);
    }

    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        jumpToClientActivity(activity, url, packageName, params);
    }

    /** Asks the service to open one of its flows. */
    public static void jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        // A null activity sends nothing, because JumpCommand reads the screen orientation from the
        // activity.
        if (activity != null) {
            CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
        }
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        Helpers.openByBrowser(activity, UrlHelpers.appendParams(url, params));
    }

    /**
     * The page class and the params go into the intent that PageActivity.intentFor builds, and the
     * activity must be non-null here.
     */
    public static void openPage(Activity activity, Class<? extends BasePlugin> page, Map<String, String> params) {
        activity.startActivity(PageActivity.intentFor(activity, page, params));
    }
}
