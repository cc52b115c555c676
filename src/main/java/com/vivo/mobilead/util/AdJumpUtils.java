package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** Opening an ad's landing page, and reading its digit settings. */
public class AdJumpUtils {

    /** The digit at the index (1 = ones) of a setting made of digits. */
    public static int getValueAt(int config, int index) {
        for (int i = 1; i < index; i++) {
            config /= 10;
        }
        return config % 10;
    }

    /**
     * Opens the ad's landing page; the options (back link, source, position, button text, play time ...) are
     * what the page is told of the click. Returns whether a page was opened.
     */
    public static boolean jumpToPage(Context context, AdModel adModel, Object... options) {
        if (context == null || adModel == null || TextUtils.isEmpty(adModel.getLinkUrl())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getLinkUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
