/*
 * Helpers for freeing bitmap memory. One cuts a rectangle out of a bitmap into a new ARGB_8888
 * bitmap and frees the source. The other clears a view's image so the drawable is no longer
 * attached to it. Both print exceptions instead of throwing them.
 */
package seldarix.mobile.seldarix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import seldarix.m.seldarix.common.activitys.ZgTcZoomImageView;

public class BitmapUtils {

    /**
     * Returns a new cutW x cutH bitmap copied from source, starting at (startW, startHight). Always
     * recycles source once drawing succeeds, so callers must not use source afterwards. On an
     * exception, source is left intact and null is returned.
     */
    public static Bitmap cropBitmap(Bitmap source, int startW, int startHight, int cutW, int cutH) {
        //将要显示的图片trim
        Bitmap cropped = null;
        try {
            cropped = Bitmap.createBitmap(cutW, cutH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();                          //创建一个canvas
            canvas.setBitmap(cropped);                             //定义画布上bitmap.
            Paint paint = new Paint();                             //创建一个画笔
            paint.setFilterBitmap(true);                           //设置使用位图过滤
            paint.setAntiAlias(true);                              //设置抗锯齿
            // The source rectangle is drawn into a destination of the same size, so pixels map one
            // to one; start (10, 20) with size 100x50 copies source x 10..109 and y 20..69.
            canvas.drawBitmap(source, new Rect(startW, startHight, startW + cutW, startHight + cutH), new RectF(0, 0, cutW, cutH), paint);
            // Releases the canvas's hold on cropped, which is handed back to the caller.
            canvas.setBitmap(null);
            source.recycle();
            if (source.isRecycled()) {
                LogUtils.logInfo("msg", "cutTpic has recyled");
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cropped;
    }

    /**
     * 回收一个view中使用的资源
     */
    public static void recycleView(View view) {
        if (view != null) {
            try {
                if (view instanceof ImageView) {
                    Drawable drawable = ((ImageView) view).getDrawable();
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        ((BitmapDrawable) drawable).getBitmap();
                    }
                    ((ImageView) view).setImageBitmap(null);
                    // Clears the old drawable's callback so it keeps no reference to the view
                    // after the image is removed.
                    if (drawable != null) {
                        drawable.setCallback(null);
                    }
                } else if (view instanceof ZgTcZoomImageView) {
                    ((ZgTcZoomImageView) view).recycle();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
