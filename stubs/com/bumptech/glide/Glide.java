// Stand-in for Glide: a bitmap request whose Future's get() loads the URL, scales and transforms it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class Glide {
    private RequestOptions options;
    private String url;

    /**
     * The context is ignored.
     */
    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asBitmap() {
        return this;
    }

    public Glide apply(RequestOptions requestOptions) {
        options = requestOptions;
        return this;
    }

    public Glide load(String imageUrl) {
        url = imageUrl;
        return this;
    }

    public Future<Bitmap> submit() {
        return submit(0, 0);
    }

    public Future<Bitmap> submit(int width, int height) {
        return new FutureTask<Bitmap>(() -> load(width, height)) {
            @Override
            public Bitmap get() throws InterruptedException, ExecutionException {
                // The load runs on whichever thread calls get(), not on Glide's own background
                // threads.
                run();
                return super.get();
            }
        };
    }

    private Bitmap load(int width, int height) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + url);
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return options == null ? bitmap : options.transform(bitmap);
    }
}
