// Stand-in for the ad SDK's public native express view (the ad service is not rebuilt): the view the SDK draws
// the ad in, for the game's layout to take.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class VivoNativeExpressView extends FrameLayout {

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
