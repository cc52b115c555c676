/*
 * Click listener holding one AdDetailView in a final field and forwarding each click to native
 * handling.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.View;

public class AdDetailShowListener implements View.OnClickListener {
    public final AdDetailView detailView;

    static {
        cbFg9Z.classes2Init0(17);
    }

    @Override
    public native void onClick(View v);

    public AdDetailShowListener(AdDetailView detailView) {
        this.detailView = detailView;
    }
}
