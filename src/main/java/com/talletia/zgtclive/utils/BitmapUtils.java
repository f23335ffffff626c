/*
 * Blurs a bitmap with BlurHelper and puts it into an ImageView, falling back to the unblurred
 * image when blurring throws.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片处理
 */
public class BitmapUtils {

    /**
     * 把图片模糊后设给 imageView（直播结束页背景）；模糊失败时设原图
     */
    public static void setImageBitmap(Context context, ImageView imageView, Bitmap bitmap) {
        if (imageView == null || bitmap == null) {
            return;
        }
        Bitmap shown = bitmap;
        try {
            // Blurs a mutable ARGB_8888 copy, so the caller's bitmap is not passed in. Any
            // Throwable, including OutOfMemoryError, leaves shown as the original.
            shown = BlurHelper.blurBitmap(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), 25);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(shown);
    }
}
