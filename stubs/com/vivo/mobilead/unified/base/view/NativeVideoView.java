// Stand-in for the ad SDK's public native video view (the ad service is not rebuilt): a placeholder that tells its
// media listener when it starts, pauses and is released.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (!playing && mediaListener != null) {
            mediaListener.onVideoStart();
        }
        playing = true;
    }

    public void pause() {
        if (playing && mediaListener != null) {
            mediaListener.onVideoPause();
        }
        playing = false;
    }

    public void release() {
        pause();
        mediaListener = null;
    }
}
