/*
 * Decides in a fixed order what a click on an ad does. First a callback may take the click over.
 * Next an app ad opens its installed app or starts its download. Otherwise the landing page opens,
 * and the callback is told when it cannot.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.download.DownloadRegistry;
import com.vivo.mobilead.model.AdClickInfo;

/** Does what a click on an ad asks: opens the installed app, downloads the app, or opens the landing page. */
public class ClickHandler {
    public static final int RESULT_NONE = 0;
    public static final int RESULT_OPEN_APP = 1;
    public static final int RESULT_DOWNLOAD = 2;
    public static final int RESULT_OPEN_PAGE = 3;

    /** Lets the ad's view take over a click or hear that nothing could be opened. */
    public interface ClickCallback {
        boolean interceptJump(AdModel model);

        void onJumpFallback(AdModel model);
    }

    public static int handleClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        return handleClickWithCallback(context, adModel, clickInfo, null);
    }

    public static int handleClickWithCallback(Context context, AdModel adModel, AdClickInfo clickInfo,
                                              ClickCallback callback) {
        if (adModel == null) {
            return RESULT_NONE;
        }
        // An intercepted click returns RESULT_NONE, and onJumpFallback is not called.
        if (callback != null && callback.interceptJump(adModel)) {
            return RESULT_NONE;
        }
        if (AdUtils.isAppAd(adModel)) {
            // A null launch intent means the app is not installed or has no launch activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(adModel.getAppPackage());
            if (launch != null && clickInfo.needJump) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return RESULT_OPEN_APP;
            }
            // An installed app with needJump false skips both branches and ends at RESULT_NONE
            // below. An app that is not installed, clicked without autoDownload, falls through to
            // the landing page.
            if (launch == null && clickInfo.autoDownload) {
                DownloadRegistry.getInstance().getTask(adModel).onDownloadEvent(clickInfo.scene, clickInfo.clickTrigger);
                return RESULT_DOWNLOAD;
            }
        }
        if (!clickInfo.needJump) {
            return RESULT_NONE;
        }
        if (AdJumpUtils.jumpToPage(context, adModel)) {
            return RESULT_OPEN_PAGE;
        }
        // Example: a web ad with needJump true whose link is empty, or which no activity can open,
        // ends here.
        if (callback != null) {
            callback.onJumpFallback(adModel);
        }
        return RESULT_NONE;
    }
}
