package com.vivo.mobilead.unified.base.interactive.loader;

import com.vivo.ad.model.AdMaterial3;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import org.json.JSONObject;

/** Reads a template view's interactive material and its click parameter. */
public class AdModelLoader {

    /** The material of the template's JSON value, or null when it is not JSON. */
    public static AdMaterial3 loadAdModel(VafContext context, String data) {
        try {
            return new AdMaterial3(new JSONObject(data));
        } catch (Exception e) {
            return null;
        }
    }

    /** The parameter a click on the view reports: its action parameter. */
    public static String getModel(ViewBase view) {
        String param = view == null ? null : view.getActionParam();
        return param == null ? "" : param;
    }
}
