/*
 * Glide transformation that draws the source through a BitmapShader into a same-sized ARGB_8888
 * bitmap, clipped to a rounded rectangle inset by margin on every side. For TOP, a plain rectangle
 * is drawn over the bottom strip so only the upper corners stay rounded. The output bitmap comes
 * from Glide's pool when one of matching size and config is free.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Paints the bitmap with rounded corners (radius px), inset by margin px; cornerType picks the
 * corners: ALL rounds all four, TOP only the upper two.
 */
public class ZgTcRdCTransformation implements Transformation<Bitmap> {

    public enum CornerType {
        ALL, TOP
    }

    private BitmapPool bitmapPool;
    private int radius;
    private int margin;
    private CornerType cornerType;

    public ZgTcRdCTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // A null pool result falls back to a newly allocated bitmap.
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The canvas matches the source size, so every pixel maps to its own place and nothing is
        // scaled. CLAMP only affects sampling at the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Example: for a 200x100 bitmap with margin 4 and radius 10, the rounded rect runs from
        // (4,4) to (196,96), and the square strip covers y 86 to 96, hiding the lower rounded
        // corners. Math.max stops the strip from starting above the top margin when radius is
        // larger than the height.
        if (cornerType == CornerType.TOP) {
            // 下半部分画成直角
            canvas.drawRect(new RectF(margin, Math.max(margin, bottom - radius), right, bottom), paint);
        }
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // Every parameter that changes the output is in the id, so differently set instances get
        // different Glide cache keys.
        return "ZgTcRdCTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
