package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** Hears an image load: a bitmap, or the bytes of an animated image with its cached file, or an error. */
public abstract class ImageLoadListener {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onFileLoaded(String url, byte[] data, File file) {
    }

    public void onError(VivoAdError error) {
    }
}
