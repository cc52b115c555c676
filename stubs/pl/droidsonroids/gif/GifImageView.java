package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the gif library's GifImageView (an AAR with native code): an image view that shows the first frame. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
