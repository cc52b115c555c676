/*
 * Touch listener whose native onTouch returns whether the event was consumed; its constructor does
 * not keep the AdDetailView it receives.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.MotionEvent;
import android.view.View;

public class AdDetailTouchListener implements View.OnTouchListener {

    static {
        cbFg9Z.classes2Init0(186);
    }

    public AdDetailTouchListener(AdDetailView detailView) {
    }

    @Override
    public native boolean onTouch(View v, MotionEvent event);
}
