/*
 * Shows one short toast at a time and keeps it, so the tip on screen can be cancelled.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** A short tip over an ad. */
public class TipView {
    private final Context context;
    private Toast toast;

    public TipView(Context context) {
        this.context = context;
    }

    public void show(String tip) {
        // Cancelling first keeps tips from queueing behind each other, so a null or empty tip just
        // clears the current one.
        dismiss();
        if (!TextUtils.isEmpty(tip)) {
            toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
