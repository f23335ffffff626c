/*
 * Draws a dimmed layer over the whole view with a clear rectangle cut out of it, marking the crop
 * area for a picture with a given width-to-height ratio. setScale stores the ratio and redraws.
 * onDraw fits the largest centred rectangle of that ratio into the view, shades everything, clears
 * the rectangle and outlines it in white.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import seldarix.mobile.seldarix.utils.DensityUtils;

/**
 *裁剪遮罩
 */

public class ZgTcPicCoverView extends View {
    private final int flags = Canvas.ALL_SAVE_FLAG;
    private Paint shadowPaint;
    private Paint clearPaint;
    private Paint strokePaint;
    private RectF fullRect, cropRect, borderRect;
    private float scale;

    public ZgTcPicCoverView(Context context) {
        super(context);
        initPaints(context);
    }

    public ZgTcPicCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context){
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(0x90000000);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The software layer gives the view its own bitmap, so the CLEAR pass in onDraw erases
        // only this view's shading and the picture underneath shows through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0x00000000);
        clearPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        int w = DensityUtils.dip2px(context, 2.0F);
        shadowPaint.setStrokeWidth(w);

        fullRect = new RectF();
        cropRect = new RectF();
        borderRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setScale(float scale){
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int cw;
        int ch;
        int cl;
        int ct;
        // When scale is 0, cw and ch become 0 here, so the branch below yields a full-width band
        // of zero height at the vertical centre and the whole view stays shaded.
        ch = cw = (int) (scale * w);
        fullRect.set(0,0,w,h);
        if(scale==0){
            cl = 0;
            cw = w;
            ct = (h-ch)/2;
            cropRect.set(cl,ct,cl+cw,ct+ch);
            borderRect.set(cl,ct,cl+cw,ct+ch);
        }else {
            // scale is width over height, fitted to the full width first: with w 1080, h 1920 and
            // scale 1.5, ch is 720 and ct is 600; with scale 0.5, ch would be 2160, so it is
            // capped at 1920, cw becomes 960 and cl 60.
            cw = w;
            ch = (int) (cw/scale+0.5);
            if(ch>h){
                ch = h;
                cw = (int) (ch*scale+0.5);
                cl = (w-cw)/2;
                ct = 0;
            }else{
                cl = 0;
                ct = (h-ch)/2;
            }

            cropRect.set(cl,ct,cl+cw,ct+ch);
            borderRect.set(cl,ct,cl+cw,ct+ch);
        }

        canvas.drawRect(fullRect,shadowPaint);
        // CLEAR turns the covered pixels transparent instead of painting them; the mode is removed
        // right after so the next shading pass draws normally.
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(cropRect,shadowPaint);
        shadowPaint.setXfermode(null);
        // The outline uses the same rectangle as the cleared area, so the white border frames the
        // crop region exactly.
        canvas.drawRect(borderRect,strokePaint);
    }
}
