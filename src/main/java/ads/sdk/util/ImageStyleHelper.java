/*
 * Picks a style image name from one of four name tables and passes it, together with a fallback
 * bitmap decoded from bytes, to the shared image loader for an ImageView. applyDefaultStyle routes
 * to applyStyle, and the size getters pass a dp value and the AdSdkHub singleton's context to
 * OrderTempStore.dpToPx.
 */
package ads.sdk.util;

import android.widget.ImageView;
import ads.sdk.core.impl.base.manager.AdSdkHub;
import ads.sdk.core.render.common.image.AdImageLoader;
import ads.base.lib.codec.AdStringDecoder;

// 描述：广告样式图片辅助工具
public class ImageStyleHelper {

    /**
     * Each table is indexed by sizeIndex: 0 for normal, 1 for compact, 2 for dark.
     */
    public static final String[] defaultNames = {};
    public static final String[] lightNames = {};
    public static final String[] darkNames = {};
    public static final String[] fallbackNames = {};

    public static int getSmallSize() {
        return OrderTempStore.dpToPx(
                AdSdkHub.getInstance().getContext(),
                16);
    }

    public static int getLargeSize() {
        return OrderTempStore.dpToPx(
                AdSdkHub.getInstance().getContext(),
                44);
    }

    // 选择样式图片并回填
    public static void applyDefaultStyle(ImageView imageView, boolean compact) {
        // Preset 0 with dark false, so only compact decides between index 0 and 1.
        applyStyle(imageView, 0, false, compact);
    }

    public static void applyStyle(ImageView imageView,
                                  int stylePreset,
                                  boolean dark,
                                  boolean compact) {
        if (imageView == null) {
            return;
        }

        // Dark wins over compact: dark=true with compact=true still gives index 2.
        int sizeIndex = dark ? 2 : (compact ? 1 : 0);
        // 未知样式不加载图片
        String imageName = null;
        // A preset outside 0 to 3 leaves imageName null, and display is still called with it.
        switch (stylePreset) {
            case 1:
                imageName = lightNames[sizeIndex];
                break;
            case 2:
                imageName = darkNames[sizeIndex];
                break;
            case 3:
                imageName = fallbackNames[sizeIndex];
                break;
            case 0:
                imageName = defaultNames[sizeIndex];
                break;
        }
        AdImageLoader.getInstance()
                .display(imageName, imageView, null,
                        Base64Bitmap.decodeBase64Bitmap(
                                AdStringDecoder.StringDecoder2.decode(new byte[]{}, 112)));
    }
}
