/*
 * Wraps one Android Dialog behind fluent setters. show fills it with a text view holding the ad's
 * title, then places its window by gravity and a vertical offset before showing it.
 */
package com.vivo.ad.enhance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** Shows the ad once more, larger, at a gravity of the screen with a vertical offset. */
public class EnhanceAdDialog {
    private final Dialog dialog;
    private AdModel adModel;
    private String sourceAppend;

    public EnhanceAdDialog(Context context) {
        dialog = new Dialog(context);
    }

    public EnhanceAdDialog setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public EnhanceAdDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    /**
     * Handed straight to the wrapped Dialog, so it takes effect whether set before or after show.
     */
    public EnhanceAdDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public EnhanceAdDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Each call replaces the previous content. A fractional offsetY is truncated toward zero, so
     * 12.9 becomes 12. Without a window, the dialog keeps its default placement.
     */
    public void show(int gravity, float offsetY) {
        TextView content = new TextView(dialog.getContext());
        // Shows an empty text when no model has been set.
        content.setText(adModel == null ? "" : adModel.getTitle());
        content.setPadding(48, 48, 48, 48);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.y = (int) offsetY;
            window.setAttributes(params);
        }
        dialog.show();
    }
}
