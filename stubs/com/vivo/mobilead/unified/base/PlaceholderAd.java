// Stand-in for the ad service's answer (the ad service is not rebuilt): a plain placeholder ad made from the
// request, and the plain view that shows it.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager3;

import org.json.JSONObject;

public final class PlaceholderAd {

    private PlaceholderAd() {
    }

    /** The placeholder ad for a position of the kind, or an error for an empty position id. */
    public static AdModel load(Context context, String positionId, String kind) throws VivoAdErrorException {
        return load(context, positionId, kind, new JSONObject());
    }

    /** The same with the parts of the answer that the kind of ad has besides (its video ...). */
    public static AdModel load(Context context, String positionId, String kind, JSONObject ad)
            throws VivoAdErrorException {
        if (TextUtils.isEmpty(positionId)) {
            throw new VivoAdErrorException(new VivoAdError(402114, "empty position id"));
        }
        if (AdManager3.getInstance().getContext() == null) {
            AdManager3.getInstance().init(context, "");
        }
        try {
            return new AdModel(ad.put("positionId", positionId).put("title", kind + " ad")
                    .put("requestId", positionId + "-" + System.currentTimeMillis()));
        } catch (Exception e) {
            throw new VivoAdErrorException(new VivoAdError(402119, String.valueOf(e.getMessage())));
        }
    }

    /** Where the ad service stand-in serves an ad's media: this machine, or the "vivo.ad.service" setting. */
    public static String mediaUrl(String path) {
        return System.getProperty("vivo.ad.service", "http://localhost:8091") + path;
    }

    public static TextView view(Context context, AdModel adModel) {
        TextView view = new TextView(context);
        view.setText(adModel.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /** A load that the service refused. */
    public static class VivoAdErrorException extends Exception {
        public final VivoAdError error;

        VivoAdErrorException(VivoAdError error) {
            super(error.getMsg());
            this.error = error;
        }
    }
}
