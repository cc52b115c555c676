// Stand-in for the other ad SDK's image loader (its image store is not rebuilt): shows the fallback bitmap.
package ads.sdk.core.render.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AdImageLoader {
    private static final AdImageLoader instance = new AdImageLoader();

    public static AdImageLoader getInstance() {
        return instance;
    }

    public void display(String imageName, ImageView imageView, Object listener, Bitmap fallback) {
        imageView.setImageBitmap(fallback);
    }
}
