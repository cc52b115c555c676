/*
 * Click listener fixed to one AdDetailView at construction; the class's static setup has run
 * before its native onClick can be invoked.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.View;

public class AdDetailClickListener implements View.OnClickListener {
    static {
        cbFg9Z.classes2Init0(874);
    }

    @Override
    public native void onClick(View v);

    public final AdDetailView detailView;

    public AdDetailClickListener(AdDetailView detailView) {
        this.detailView = detailView;
    }
}
