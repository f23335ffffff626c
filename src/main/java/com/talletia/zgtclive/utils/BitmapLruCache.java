/*
 * Keeps decoded bitmaps in an LRU cache keyed by string and bounded by total pixel bytes, not
 * entry count. The LruCache hooks sizeOf and entryRemoved forward to the overridable bitmapSize
 * and onBitmapRemoved, and the Context constructor sizes the budget from the screen.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

public class BitmapLruCache extends LruCache<String, Bitmap> {



    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public BitmapLruCache(Context ctx) {
        this(calculateCacheSize(ctx));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // Cost is the pixel buffer in bytes, the same unit as the budget; a 1080x1080 ARGB_8888
        // bitmap has 4320 row bytes, so it costs 4320*1080 = 4,665,600.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onBitmapRemoved(evicted, key, oldValue, newValue);
    }

    protected void onBitmapRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Only evictions recycle; replacing a key with put or calling remove passes evicted=false,
        // so the old bitmap stays usable.
        Logger.logErrorWithTag("entryRemoved","key="+key+"evc="+evicted);

        // 当该Bitmap在内存中被清除时，回收它
        if (evicted && oldValue != null) {
            if (!oldValue.isRecycled()){
                oldValue.recycle();
            }
            Logger.logErrorWithTag("entryRemoved","clear");
        }
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }

    public void putBitmap(String key, Bitmap newValue){
        put(key, newValue);
        Logger.logErrorWithTag("putBitmap",this.toString()+"cursize="+this.size());
    }

    public static int calculateCacheSize(Context ctx) {
        final DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;

        // This is 4 bytes per ARGB_8888 pixel times 1.5 screens, so a 1080x1920 display gives
        // 1080*1920*4*1.5 = 12,441,600 bytes.
        return (int) (screenWidth * screenHeight * 4 * 1.5f);
    }
    public boolean containsBitmap(String key){

        return getBitmap(key)!=null;

    }
}
