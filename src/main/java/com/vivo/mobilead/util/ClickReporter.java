package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.view.ViewUtils;

import org.json.JSONObject;

/** Records the clicks that the click-capturing views report, for the next ad request. */
public class ClickReporter {
    private static volatile AdClickInfo lastClick;

    /** Stamps the click with its time and the view's bounds, and keeps it as the last click. */
    public static void report(View view, AdClickInfo clickInfo) {
        clickInfo.clickTime = getTime();
        if (clickInfo.viewBounds == null && view != null) {
            clickInfo.viewBounds = ViewUtils.getViewBounds(view);
        }
        lastClick = clickInfo;
        LogUtil.d("ClickReporter", clickInfo.rawX + "," + clickInfo.rawY + " " + clickInfo.x + "," + clickInfo.y);
    }

    public static AdClickInfo getLastClick() {
        return lastClick;
    }

    /** 1 when a click was reported since the last request, else 0; the request clears it. */
    public static int getStatus() {
        return lastClick == null ? 0 : 1;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /** A request of the ad type starts: the clicks before it are spent. */
    public static void record(int type) {
        lastClick = null;
    }

    /** The view's id and bounds as JSON. */
    public static JSONObject getComponentInfo(View view) {
        JSONObject info = new JSONObject();
        try {
            info.put("id", view.getId());
            info.put("bounds", ViewUtils.getViewBounds(view));
        } catch (Exception e) {
            LogUtil.e("ClickReporter", e.getMessage());
        }
        return info;
    }
}
