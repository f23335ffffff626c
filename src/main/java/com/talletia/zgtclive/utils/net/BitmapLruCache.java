/*
 * An in-memory LRU cache of Bitmaps for Volley's ImageLoader, bounded by total bytes: each entry
 * is weighed by its pixel data, and the default limit is three full screens of 4-byte pixels.
 */
package com.talletia.zgtclive.utils.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;
import com.talletia.zgtclive.utils.Logger;

/**
 * @describe 缓存具体类
 */
public class BitmapLruCache extends LruCache implements ImageLoader.ImageCache {
    @Override
    protected int sizeOf(Object key, Object value) {
        // Keys must be Strings and values Bitmaps, or these casts throw ClassCastException.
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public BitmapLruCache(Context context) {
        this(computeCacheSize(context));
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String key) {
        return (Bitmap) get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
        Logger.logErrorWithTag("putBitmap", toString() + "cursize=" + size());

    }

    public static int computeCacheSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080x1920 screen: 1080*1920*4*3 = 24,883,200 bytes.
        return dm.widthPixels * dm.heightPixels * 4 * 3;
    }
}
