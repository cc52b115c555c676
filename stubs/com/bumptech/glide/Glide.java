package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the Glide image loader: a request for one picture (a drawable resource or a URL), with the calls the app makes.
 * The real Glide (4.16.0, served) doesn't build here: its {@code with} overloads need androidx.fragment's classes, whose
 * FragmentActivity would replace the plain one that the app's screens run on, and whose view-tree tags need the fragment
 * and lifecycle libraries' own R classes, which aapt doesn't make here.
 */
public class Glide {
    private final Context context;
    private String url;
    private int resId;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide asBitmap() {
        return this;
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide load(int resId) {
        this.resId = resId;
        return this;
    }

    /** Fetches and decodes the picture on a thread of its own. */
    public Future<Bitmap> submit() {
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                if (url == null) {
                    return BitmapFactory.decodeResource(context.getResources(), resId);
                }
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        });
        new Thread(task).start();
        return task;
    }

    /** Shows a drawable resource in the view. */
    public void into(ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
