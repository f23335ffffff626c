/*
 * Cuts a bitmap to its centred square and paints that square as an anti-aliased circle, as a Glide
 * bitmap transformation. The output bitmap comes from the shared bitmap pool when one of the right
 * size is free, or is newly allocated, and is returned wrapped in a resource tied to that pool.
 * getId gives the fixed key that Glide mixes into its cache key, so every instance counts as the
 * same transformation.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CircleCropTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public CircleCropTransformation(Context context){
        this(Glide.get(context).getBitmapPool());
    }

    public CircleCropTransformation(BitmapPool bitmapPool){
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The side of the square is the shorter edge, and the crop is centred: a 300x200 source
        // gives size 200, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth()-size)/2;
        int y = (source.getHeight()-size)/2;
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if(result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is shifted only for non-square sources; in the 300x200 case it moves 50 px
        // left, so the circle of radius 100 covers the middle 200x200.
        if(x != 0||y != 0)
        {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x,-y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size/2f;
        canvas.drawCircle(r,r,r,paint);
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        return "ZgTcCCTransformation()";
    }
}
