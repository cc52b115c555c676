/*
 * Click listener bound to one AdDetailView, held in a final field and set once at construction;
 * the click handling itself is native.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.View;

public class AdDetailActionListener implements View.OnClickListener {
    public final AdDetailView detailView;

    static {
        cbFg9Z.classes2Init0(477);
    }

    public AdDetailActionListener(AdDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public native void onClick(View v);
}
