// Stand-in for Lottie's text delegate (outside code, repackaged in the ad SDK): the texts an animation shows.
package com.vivo.mobilead.lottie;

import com.vivo.ad.view.LottieAnimView;

public class TextDelegate {
    private final LottieAnimView animationView;
    private boolean cacheText = true;

    public TextDelegate(LottieAnimView animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
