// Stand-in for Glide's RequestOptions: the transformation a request applies.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.a0_2;

public class i_2 {
    private final a0_2 transformation;

    private i_2(a0_2 transformation) {
        this.transformation = transformation;
    }

    public static i_2 bitmapTransform(a0_2 transformation) {
        return new i_2(transformation);
    }

    public Bitmap transform(Bitmap bitmap) {
        return transformation.transform(bitmap);
    }
}
