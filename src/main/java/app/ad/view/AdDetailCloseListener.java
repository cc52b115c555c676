/*
 * Click listener whose constructor accepts an AdDetailView but stores no field; each click goes
 * straight to the native onClick.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.View;

public class AdDetailCloseListener implements View.OnClickListener {

    static {
        cbFg9Z.classes2Init0(175);
    }

    public AdDetailCloseListener(AdDetailView detailView) {
    }

    @Override
    public native void onClick(View v);
}
