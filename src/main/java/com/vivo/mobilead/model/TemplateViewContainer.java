/*
 * Builds an ad template's view tree from its JSON. The constructor creates one framework context,
 * registers a builder under each type name the template may use, and then hands the template to a
 * Container, which is the view that getView returns. The registrations must come before the
 * Container is created, because the template is read while the container is built. release
 * detaches that view from its parent and empties it, while the context stays reachable through
 * getVafContext.
 */
package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.interactive.LottieAdView;
import com.vivo.mobilead.unified.base.interactive.VafColorBgView;
import com.vivo.mobilead.unified.base.interactive.VafFrameImageView;
import com.vivo.mobilead.unified.base.interactive.VafTextView;
import com.vivo.mobilead.unified.base.interactive.widget.InteractiveVideoView;
import com.vivo.mobilead.unified.base.interactive.widget.RatingBarView;
import com.vivo.mobilead.unified.base.vaf.interactive.VafVideoView;

import org.json.JSONObject;

/** The views of an ad's template: the SDK's view types registered with the template framework, then built. */
public class TemplateViewContainer {
    private final VafContext vafContext;
    private final Container container;

    public TemplateViewContainer(Context context, JSONObject template) {
        vafContext = new VafContext(context);
        // The three N-prefixed names map to the framework's own native text, image and line views.
        // The remaining names map to this SDK's views, each through its own builder class.
        vafContext.registerBuilder("NText", (c, cache) -> new NativeText(c, cache));
        vafContext.registerBuilder("NImage", (c, cache) -> new NativeImage(c, cache));
        vafContext.registerBuilder("NLine", (c, cache) -> new NativeLine(c, cache));
        vafContext.registerBuilder("VideoView", new VafVideoView.Builder());
        vafContext.registerBuilder("LottieView", new LottieAdView.Builder());
        vafContext.registerBuilder("FrameImageView", new VafFrameImageView.VafFrameImageViewBuilder());
        vafContext.registerBuilder("VafTextView", new VafTextView.VafTextViewBuilder());
        vafContext.registerBuilder("RatingView", new RatingBarView.Builder());
        vafContext.registerBuilder("InteractiveView", new InteractiveVideoView.Builder());
        vafContext.registerBuilder("ColorBgView", new VafColorBgView.VafColorBgViewBuilder());
        // Created last so that every name above is already registered when the template is read.
        container = new Container(vafContext, template);
    }

    public View getView() {
        return container;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public void release() {
        // Only a ViewGroup parent can remove a child. When the container was never attached,
        // getParent is null and this step is skipped.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        // Clearing the children after detaching leaves an empty container behind.
        container.removeAllViews();
    }
}
