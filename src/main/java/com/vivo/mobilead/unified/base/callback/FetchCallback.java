package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Hears a bitmap read from the image cache (null when it is not there). */
public interface FetchCallback {
    void onResult(String key, Bitmap bitmap);
}
