/*
 * Click listener that keeps its AdOverlayView owner in a final field and hands each click to a
 * native onClick.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.View;

public final class AdClickListener implements View.OnClickListener {
    public final AdOverlayView owner;

    static {
        cbFg9Z.classes2Init0(383);
    }

    public AdClickListener(AdOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public final native void onClick(View v);

}
