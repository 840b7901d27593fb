// Stand-in for Glide's RequestOptions: the transformation a request applies.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class RequestOptions {
    private final RoundedCorners transformation;

    private RequestOptions(RoundedCorners transformation) {
        this.transformation = transformation;
    }

    public static RequestOptions bitmapTransform(RoundedCorners transformation) {
        return new RequestOptions(transformation);
    }

    /**
     * Not in Glide's RequestOptions; applies the transformation directly here.
     */
    public Bitmap transform(Bitmap bitmap) {
        return transformation.transform(bitmap);
    }
}
