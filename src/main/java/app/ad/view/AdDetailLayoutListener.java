/*
 * Global-layout callback that carries a fixed start and end size, a start and end alpha and an x/y
 * offset for one AdDetailView; its per-pass work is in native onGlobalLayout. The configuration
 * fields are final and set once in the constructor. The counters and last-seen width and height
 * stay mutable, so they can change from one layout pass to the next. Java starts stableFrames and
 * layoutCount at 0, and the last-seen size is set to 0 explicitly.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.ViewTreeObserver;

public class AdDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int startWidth;
    public final int startHeight;
    public final int endWidth;
    public final int endHeight;
    public final float startAlpha;
    public final float endAlpha;
    public final int offsetX;
    public final int offsetY;
    public final AdDetailView detailView;

    static {
        cbFg9Z.classes2Init0(972);
    }

    @Override
    public native void onGlobalLayout();

    public AdDetailLayoutListener(AdDetailView detailView, int startWidth, int startHeight, int endWidth, int endHeight, float startAlpha, float endAlpha, int offsetX, int offsetY) {
        this.detailView = detailView;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.endHeight = endHeight;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int stableFrames;
    public int layoutCount;
    public int lastWidth = 0;
    public int lastHeight = 0;
}
