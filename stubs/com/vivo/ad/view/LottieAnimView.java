// Stand-in for the Lottie animation view (outside code): loads an animation file and tells whether it is a
// readable animation; it draws no frames.
package com.vivo.ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LottieAnimView extends ImageView {
    private boolean loop;
    private Boolean loaded;
    private CompositionLoadedListener listener;
    private boolean playing;
    private int type;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public interface CompositionLoadedListener {
        void onCompositionLoaded(boolean loaded);
    }

    public LottieAnimView(Context context) {
        super(context);
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /** Loads the animation at the path; the key is its cache key. */
    public void setAnimation(String path, String cacheKey) throws Exception {
        boolean ok;
        try {
            ok = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8))
                    .has("layers");
        } catch (Exception e) {
            ok = false;
        }
        loaded = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && loaded != null) {
                    listener.onCompositionLoaded(loaded);
                }
            }
        });
    }

    public void setOnCompositionLoadedListener(CompositionLoadedListener listener) {
        this.listener = listener;
    }

    /** The interactive ad type the animation plays for. */
    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void pauseAnimation() {
        playing = false;
    }

    public void resumeAnimation() {
        playing = true;
    }

    public void stopAnimation() {
        playing = false;
    }
}
