package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;

import sdk.core.base.common.display.DensityUtil2;

/** A dialog of the given width (dp) and height (px or a LayoutParams constant) with the given layout and style. */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, int widthDp, int height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        getWindow().setLayout(DensityUtil2.dpToPx(context, widthDp), height);
    }
}
