/*
 * Glide transformation that trims the longer side of the source equally from both ends until the
 * image is square. It ignores outWidth and outHeight.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Crops the centred square of the bitmap.
 */
public class SquareCropTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public SquareCropTransformation(Context context) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 400x300 source, size is 300, x is 50 and y is 0. With an odd difference, integer
        // division leaves the extra pixel on the right or bottom; a 401-wide source keeps x at 50
        // and drops 51 pixels on the right.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        // Wraps the result with the pool so Glide can recycle it later.
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, and since there are no parameters all instances
        // share one key.
        return "SquareCropTransformation()";
    }
}
