/*
 * Click listener bound to one AdImageView at construction; each click is passed to the native
 * onClick.
 */
package app.ad.view;

import android.support.util.cbFg9Z;
import android.view.View;

public class AdImageClickListener implements View.OnClickListener {
    public final AdImageView imageView;

    static {
        cbFg9Z.classes2Init0(442);
    }

    // 构造函数
    public AdImageClickListener(AdImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public native void onClick(View v);

}
