/*
 * Turns each ad event into one JSON log line. Every public reporter only picks an event name and
 * hands the ad and its details to send. send adds the ad's position and request ids and writes the
 * line. Details that are AdClickInfo become nested objects through clickJson, and all other
 * details become strings.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad's events (request, show, click, close, video, download, install) as the SDK reports them: each one
 * a JSON line with the ad's position and request and the event's details, written to the "AdReport" log.
 */
public class AdReportUtils {
    public static final String TAG = "AdReport";

    public static void reportShow(AdModel adModel, Object... details) {
        send("show", adModel, details);
    }

    public static void reportShowTrigger(AdModel adModel, Object... details) {
        send("showTrigger", adModel, details);
    }

    /**
     * Logs the same "show" event as reportShow, so in the log the two differ only by their
     * details.
     */
    public static void reportShowWithMode(AdModel adModel, Object... details) {
        send("show", adModel, details);
    }

    public static void reportClick(AdModel adModel, Object... details) {
        send("click", adModel, details);
    }

    public static void reportActionClick(AdModel adModel, Object... details) {
        send("actionClick", adModel, details);
    }

    public static void reportCloseClick(AdModel adModel, Object... details) {
        send("closeClick", adModel, details);
    }

    public static void reportClose(AdModel adModel, Object... details) {
        send("close", adModel, details);
    }

    /**
     * Logs the same "close" event as reportClose, so a close with a reason shows only through its
     * details.
     */
    public static void reportCloseWithReason(AdModel adModel, Object... details) {
        send("close", adModel, details);
    }

    public static void reportDislikeClick(AdModel adModel, Object... details) {
        send("dislikeClick", adModel, details);
    }

    public static void reportFeedbackClick(AdModel adModel, Object... details) {
        send("feedbackClick", adModel, details);
    }

    public static void reportPageEvent(AdModel adModel, Object... details) {
        send("page", adModel, details);
    }

    public static void reportInteractionData(AdModel adModel, Object... details) {
        send("interaction", adModel, details);
    }

    public static void reportVideoStart(AdModel adModel, Object... details) {
        send("videoStart", adModel, details);
    }

    public static void reportVideoFirstFrame(AdModel adModel, Object... details) {
        send("videoFirstFrame", adModel, details);
    }

    public static void reportVideoComplete(AdModel adModel, Object... details) {
        send("videoComplete", adModel, details);
    }

    public static void reportVideoError(AdModel adModel, Object... details) {
        send("videoError", adModel, details);
    }

    public static void reportStart(AdModel adModel, Object... details) {
        send("downloadStart", adModel, details);
    }

    public static void reportResume(AdModel adModel, Object... details) {
        send("downloadResume", adModel, details);
    }

    public static void reportStatus(AdModel adModel, Object... details) {
        send("downloadStatus", adModel, details);
    }

    public static void reportEvent(AdModel adModel, Object... details) {
        send("download", adModel, details);
    }

    public static void reportTimerEvent(AdModel adModel, Object... details) {
        send("installTimer", adModel, details);
    }

    /**
     * Takes no details, so its line carries an empty details array.
     */
    public static void reportInstallStart(AdModel adModel) {
        send("installStart", adModel);
    }

    public static void reportInstallState(AdModel adModel, Object... details) {
        send("installState", adModel, details);
    }

    /**
     * Example: send("click", ad, info, 2) logs event "click", the ad's positionId and requestId,
     * and details [clickJson(info), "2"]. With a null ad the two ids are left out.
     */
    static void send(String event, AdModel adModel, Object... details) {
        try {
            JSONObject report = new JSONObject();
            report.put("event", event);
            if (adModel != null) {
                report.put("positionId", adModel.getPositionId());
                report.put("requestId", adModel.getRequestId());
            }
            JSONArray values = new JSONArray();
            // The array keeps the order of the arguments, and that order is the only key to what
            // each value means.
            for (Object detail : details) {
                // String.valueOf turns a null detail into the text "null" instead of dropping it,
                // so later details keep their positions.
                values.put(detail instanceof AdClickInfo ? clickJson((AdClickInfo) detail) : String.valueOf(detail));
            }
            report.put("details", values);
            LogUtil.info(TAG, report.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Declares Exception because JSONObject.put can throw JSONException, which send catches. The
     * click source is written in its string form.
     */
    private static JSONObject clickJson(AdClickInfo info) throws Exception {
        return new JSONObject().put("rawX", info.rawX).put("rawY", info.rawY).put("x", info.x).put("y", info.y)
                .put("source", String.valueOf(info.clickSource)).put("time", info.clickTime);
    }
}
