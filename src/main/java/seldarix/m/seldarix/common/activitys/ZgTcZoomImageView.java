/*
 * Draws a bitmap through a Matrix, lets the user drag it with one finger and pinch it with two,
 * and renders what is visible into a cropped file. onTouchEvent only records gesture state
 * (accumulated drag deltas, scale steps, pinch midpoint) and picks a mode, then invalidates.
 * onDraw dispatches on mode: 1 fits the image into the view, 2 and 3 rebuild the matrix around the
 * pinch midpoint, 4 applies the pending drag. Each draw folds the pending values into transX,
 * transY and the displayed size, and clears them. The save methods reuse the last matrix and those
 * fields, so they reflect the last drawn frame and need the sizes recorded in onLayout.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import seldarix.mobile.seldarix.utils.BitmapUtils;
import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.LogUtils;

public class ZgTcZoomImageView extends View {

    // 最后一次move时的X坐标
    private float lastX = -1;
    // 最后一次move时的Y坐标
    private float lastY = -1;
    // ZoomImageView控件的宽度
    private int viewWidth;
    // ZoomImageView控件的高度
    private int viewHeight;
    // 缩放Matrix
    private Matrix matrix = new Matrix();
    // 位图对象
    private Bitmap bitmap;
    // 缩放比率
    private float scale;
    // 最小缩放比率
    private float minScale;
    // 图片的高度
    private float imageDisplayHeight;
    // 图片的宽度
    private float imageDisplayWidth;
    // 两指中点坐标X
    private float lastMidX;
    // 两指中点坐标Y
    private float lastMidY;
    // 图片X方向位移
    private float transX;
    // 图片Y方向位移
    private float transY;
    // 移动时尺寸比例
    private float scaleFactor = 1;
    // 移动时相对上次位移坐标X
    private float deltaX;
    // 移动时相对上次位移坐标Y
    private float deltaY;
    // 记录上次两指之间的距离
    private double lastSpacing;
    // 记录手指按在屏幕上的模式，无、移动、放大、缩小，初始时没有用任何手指按在屏幕上
    private int mode;
    // 是否禁止屏幕触摸
    private boolean touchDisabled;
    // 是否按比例缩放图片
    private boolean fitCenter;

    private Context context;

    public ZgTcZoomImageView(Context context) {
        super(context);
        this.context = context;
        // Mode 1 makes the first onDraw fit the image to the view.
        mode = 1;
    }

    public ZgTcZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mode = 1;
    }

    /**
     * 设置位图
     * 
     * @param bitmap
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The mode is not reset, so a bitmap set after a gesture is drawn with the current scale
        // and offsets rather than refitted.
        invalidate();
    }

    /**
     * 设置Drawable
     * 
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable) {
        // Other Drawable types are ignored.
        if (drawable instanceof BitmapDrawable) {
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /**
     * 设置资源
     * 
     * @param resId
     */
    public void setImageResource(int resId) {
        setImageDrawable(getContext().getResources().getDrawable(resId));
    }

    /**
     * 布局变化时记录控件宽高
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These sizes feed the initial fit, the zoom clamping and the size of the rendered output
        // in the save methods.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchDisabled) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the pinch baseline as the second finger lands, so the first two-finger move
                // scales relative to this spacing.
                if (event.getPointerCount() == 2) {// 多指操作
                    lastSpacing = spacing(event);// 将记录距离重置为当前距离
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {// 单指移动
                    float currentX = event.getX();
                    float currentY = event.getY();

                    // 上一次手势坐标为-1，当前为设置为当前坐标
                    if (lastX == -1 && lastY == -1) {
                        lastX = currentX;
                        lastY = currentY;
                    }
                    mode = 4;// 表示拖动
                    // 计算移动的量
                    deltaX += currentX - lastX;
                    // Deltas add up until the next onDraw consumes them, so several moves between
                    // frames still sum correctly.
                    deltaY += currentY - lastY;
                    invalidate();// 刷新，触发onDraw
                    lastX = currentX;
                    lastY = currentY;
                } else if (event.getPointerCount() == 2) {// 多指操作
                    updateMidPoint(event);// 设置中心坐标
                    // 两指之间的距离
                    double currentSpacing = spacing(event);
                    // Whether the fingers are spreading or closing decides if the limit check
                    // below tests the upper or lower bound.
                    if (currentSpacing > lastSpacing) {
                        mode = 2;// 放大
                    } else {
                        mode = 3;// 缩小
                    }
                    // 防止放大的过大，最高放大到20倍，防止越来越小
                    if (mode == 2 && scale < minScale * 20 || mode == 3
                            && scale > minScale / 2) {
                        // 设置比例参数
                        float stepFactor = (float) (currentSpacing / lastSpacing);
                        scaleFactor *= stepFactor;
                        scale = scale * stepFactor;// 改变当前缩放比例
                        invalidate();// 刷新，触发onDraw
                        // The baseline advances only when a step is applied, so each step is
                        // measured from the last applied spacing.
                        lastSpacing = currentSpacing;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so 2 means one finger remains;
                // clearing the last point keeps its next move from jumping.
                if (event.getPointerCount() == 2) {
                    // 手指离开时，重置坐标
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:// 松开手指
                lastX = -1;
                lastY = -1;
                break;
            default:
                break;
            }
        }
        // Always consumes the event so the later moves and releases of the gesture are delivered.
        return true;
    }

    /**
     * 进行触摸操作后会刷新界面，重新绘制图片
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Modes 2 to 4 return after their own draw; mode 1 and unknown values reach the draw
            // with the current matrix below.
            switch (mode) {
            case 1:// 当前界面无操作
                drawInitial(canvas);
                break;
            case 2:// 放大
            case 3:// 缩小
                drawZoomed(canvas);
                return;
            case 4:// 移动
                drawDragged(canvas);
                return;
            default:
                break;
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        } catch (Exception e) {
            // Exceptions from drawing, such as zooming with no bitmap, are printed and the frame
            // is skipped.
            e.printStackTrace();
        }
    }

    /**
     * 缩放绘图
     * 
     * @param canvas
     */
    private void drawZoomed(Canvas canvas) {
        float zoomedTranX = 0;
        float zoomedTranY = 0;
        matrix.reset();
        matrix.postScale(scale, scale);

        // 当前图片的高度和宽度
        float imageCurrentWidth = bitmap.getWidth() * scale;
        float imageCurrentHeight = bitmap.getHeight() * scale;

        // An axis narrower than the view at the last draw is centred. Otherwise the offset keeps
        // the point under the pinch midpoint fixed: transX -100, midpoint 500, factor 1.1 gives
        // -110 - 50 = -160.
        if (imageDisplayWidth < viewWidth) {
            zoomedTranX = (viewWidth - imageCurrentWidth) / 2;
        } else {
            zoomedTranX = transX * (scaleFactor) + lastMidX * (1 - scaleFactor);
            // 最左边
            if (zoomedTranX > 0) {
                zoomedTranX = 0;
            } else if (viewWidth - zoomedTranX > imageCurrentWidth) {
                zoomedTranX = viewWidth - imageCurrentWidth;
            }
        }
        if (imageDisplayHeight < viewHeight) {
            zoomedTranY = (viewHeight - imageCurrentHeight) / 2;
        } else {
            zoomedTranY = transY * (scaleFactor) + lastMidY * (1 - scaleFactor);
            if (zoomedTranY > 0) {// 最上边
                zoomedTranY = 0;
            } else if (viewHeight - zoomedTranY > imageCurrentHeight) {
                zoomedTranY = viewHeight - imageCurrentHeight;
            }
        }
        matrix.postTranslate(zoomedTranX, zoomedTranY);// 改变缩放后图片的位置
        // Stores this frame's offsets and size as the base for the next drag or zoom; the factor
        // is now part of scale, so it resets to 1.
        transX = zoomedTranX;
        transY = zoomedTranY;
        scaleFactor = 1;
        imageDisplayWidth = imageCurrentWidth;
        imageDisplayHeight = imageCurrentHeight;

        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 拖动绘图
     * 
     * @param canvas
     */
    private void drawDragged(Canvas canvas) {
        matrix.reset();// 重置位移矩阵

        // A drag adds the pending deltas to the stored offsets at the current scale, without
        // clamping.
        float dragedTansX = transX + deltaX;
        float dragedTransY = transY + deltaY;

        matrix.postScale(scale, scale);

        matrix.postTranslate(dragedTansX, dragedTransY);
        transX = dragedTansX;
        transY = dragedTransY;
        // The deltas are used up, so the next frame starts from zero.
        deltaX = 0;
        deltaY = 0;

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);// canvas是取消上次的位置重新绘制
        }
    }

    private void drawInitial(Canvas canvas) {
        if (bitmap == null)
            return;

        LogUtils.logInfo("msg", "initBitmap" + transY);

        matrix.reset(); // 重置
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        LogUtils.logInfo("msg", "initBitmapw" + bitmapW + "h" + bitmapH + "pw=" + viewWidth + "ph="
                + viewHeight);
        // Both sides fit inside the view.
        if (bitmapW <= viewWidth && bitmapH <= viewHeight) {
            // 图片宽、高均小于屏幕宽高，将图片移动到屏幕中心
            if (fitCenter) {
                // fitCenter draws the image at its natural size, centred, with minScale 1.
                float targetTransX = (viewWidth - bitmap.getWidth()) / 2.0F;
                float targetTransY = (viewHeight - bitmap.getHeight()) / 2.0F;
                matrix.postTranslate(targetTransX, targetTransY);
                transX = targetTransX;
                transY = targetTransY;
                minScale = 1;
                scale = 1;
                imageDisplayHeight = bitmapH;
                imageDisplayWidth = bitmapW;
            } else {
                float bitmapRatio = (float) bitmapW / (float) bitmapH;
                // viewRatio is the image height once scaled to the view width. Bitmap 800x600 in
                // 1080x1920: 810 fits, so scale 1.35 and translateY (1920 - 810) / 2 = 555;
                // otherwise the height is filled and the image centred horizontally.
                float viewRatio = viewWidth / bitmapRatio;
                if (viewRatio <= viewHeight) {
                    float scaleF = viewWidth / (bitmapW * 1.0f);
                    matrix.postScale(scaleF, scaleF);
                    float translateY = (viewHeight - (bitmapH * scaleF)) / 2;
                    matrix.postTranslate(0, translateY);
                    transY = translateY;
                    minScale = scaleF;
                    scale = minScale;
                } else {
                    float scaleF = viewHeight / (bitmapH * 1.0f);
                    matrix.postScale(scaleF, scaleF);
                    float translateX = (viewWidth - (bitmapW * scaleF)) / 2;// 高度铺满，水平居中
                    matrix.postTranslate(translateX, 0);
                    transX = translateX;
                    minScale = scaleF;
                    scale = minScale;
                }
                imageDisplayWidth = bitmapW * minScale;// 当前图片存在的宽度
                imageDisplayHeight = bitmapH * minScale;
            }
        } else {
            // 图片宽或高大于控件，按超出较多的一边缩放
            if (bitmapW - viewWidth > bitmapH - viewHeight) {
                float scaleF = viewWidth / (bitmapW * 1.0f);
                matrix.postScale(scaleF, scaleF);
                float translateY = (viewHeight - (bitmapH * scaleF)) / 2;
                matrix.postTranslate(0, translateY);
                transY = translateY;
                minScale = scaleF;
                scale = minScale;
            } else {
                float scaleF = viewHeight / (bitmapH * 1.0f);
                matrix.postScale(scaleF, scaleF);
                float translateX = (viewWidth - (bitmapW * scaleF)) / 2;
                matrix.postTranslate(translateX, 0);
                transX = translateX;
                minScale = scaleF;
                scale = minScale;
            }
            imageDisplayWidth = bitmapW * minScale;
            imageDisplayHeight = bitmapH * minScale;
        }
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Clears the bitmap reference and asks the runtime for a collection; the view then draws
     * nothing.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap = null;
            System.gc();
        }
    }

    /**
     * Needs a bitmap and a laid-out size. Draws the current matrix into a view-sized ARGB bitmap,
     * so the output has screen pixels, not source resolution. With isSquare it first trims the
     * empty margins, then crops and writes the result through FileUtils, returning its path, or
     * null if cropping gave no bitmap.
     */
    public String saveVisibleArea(boolean isSquare) {
        LogUtils.logInfo("msgmsg", "trans_x" + transX + "trans_y" + transY + "tar" + scale + "sw"
                + this.getMeasuredWidth() + "sh" + this.getMeasuredHeight() + "w" + viewWidth
                + "h" + viewHeight);

        Canvas targetCanvas = new Canvas();

        Bitmap tempTargetBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        targetCanvas.setBitmap(tempTargetBitmap);

        targetCanvas.drawBitmap(bitmap, matrix, null);
        // Detaches the canvas so the bitmap can be cropped and saved on its own.
        targetCanvas.setBitmap(null);

        if (isSquare) {
            // 去掉图片四周的空白区域
            int cropWidth = viewWidth;
            int left;
            // Trims to the part of the view the image covers. Centred with transX 100 in a 1080
            // view this gives left 100 and width 880.
            if (transX > 0) {
                cropWidth = (int) (Math.min(viewWidth, transX + imageDisplayWidth) - transX);
                left = (int) transX;
            } else {
                left = 0;
            }
            int cropHeight = viewHeight;
            int top;
            if (transY > 0) {
                cropHeight = (int) (Math.min(viewHeight, transY + imageDisplayHeight) - transY);
                top = (int) transY;
            } else {
                top = 0;
            }

            if (tempTargetBitmap != null) {
                tempTargetBitmap = BitmapUtils.cropBitmap(tempTargetBitmap,
                        left, top,
                        cropWidth, cropHeight);
            }
        }

        // When taller than wide, the final crop is a centred w by w square: 880x1200 gives y 160
        // and 880x880. Otherwise the whole bitmap is kept.
        int w = tempTargetBitmap.getWidth();// 当前图片宽度
        int h = tempTargetBitmap.getHeight();

        // 宽度不变，高度取宽高中较小者并垂直居中
        int targetW = 1 * w;
        int targetH = targetW;
        int x = 0;
        int y = 0;
        if (w < h) {
            targetW = 1 * w;
            y = (h - targetW) / 2;
            targetH = targetW;
        } else {
            targetH = h;
            x = 0;
        }

        Bitmap tempBitmap = BitmapUtils.cropBitmap(tempTargetBitmap, x, y, targetW, targetH);
        String path = null;
        if (tempBitmap != null) {
            path = FileUtils.SaveBitmap(tempBitmap, false, context);
        }

        LogUtils.logInfo("msgmsg", "path" + path);
        return path;
    }

    /**
     * Works like saveVisibleArea, but the final crop is the largest centred region with width to
     * height equal to ratio.
     */
    public String saveVisibleAreaRatio(boolean isSquare, float ratio) {
        LogUtils.logInfo("msgmsg", "trans_x" + transX + "trans_y" + transY + "tar" + scale + "sw"
                + this.getMeasuredWidth() + "sh" + this.getMeasuredHeight() + "w" + viewWidth
                + "h" + viewHeight);

        Canvas targetCanvas = new Canvas();
        Bitmap tempTargetBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        targetCanvas.setBitmap(tempTargetBitmap);
        targetCanvas.drawBitmap(bitmap, matrix, null);
        targetCanvas.setBitmap(null);

        if (isSquare) {
            // 去掉图片四周的空白区域
            int cropWidth = viewWidth;
            int left;
            // Same margin trimming as in saveVisibleArea.
            if (transX > 0) {
                cropWidth = (int) (Math.min(viewWidth, transX + imageDisplayWidth) - transX);
                left = (int) transX;
            } else {
                left = 0;
            }
            int cropHeight = viewHeight;
            int top;
            if (transY > 0) {
                cropHeight = (int) (Math.min(viewHeight, transY + imageDisplayHeight) - transY);
                top = (int) transY;
            } else {
                top = 0;
            }

            if (tempTargetBitmap != null) {
                tempTargetBitmap = BitmapUtils.cropBitmap(tempTargetBitmap,
                        left, top,
                        cropWidth, cropHeight);
            }
        }

        int w = tempTargetBitmap.getWidth();
        int h = tempTargetBitmap.getHeight();

        // 按宽高比ratio截取居中区域
        int targetW = w;
        // Ratio 2.27 on 1080x1500 gives height 475 and y 512; on 1080x400 the 475 does not fit, so
        // width becomes 908 at x 86 and the full height is kept.
        int targetH = (int) (w / ratio);
        int x = 0;
        int y = 0;
        if (targetH > h) {
            targetW = (int) (h * ratio);
            x = (w - targetW) / 2;
            targetH = h;
            y = 0;
        } else {
            y = (h - targetH) / 2;
            x = 0;
        }

        Bitmap tempBitmap = BitmapUtils.cropBitmap(tempTargetBitmap, x, y, targetW, targetH);
        String path = null;
        if (tempBitmap != null) {
            path = FileUtils.SaveBitmap(tempBitmap, false, context);
        }

        LogUtils.logInfo("msgmsg", "path" + path);
        return path;
    }

    /**
     * Straight-line distance between pointers 0 and 1, used as the pinch baseline and step ratio.
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 计算多指的中点
     * 
     * @param event
     */
    private void updateMidPoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        // The midpoint is the fixed point drawZoomed keeps in place while scaling.
        lastMidX = (x0 + x1) / 2;
        lastMidY = (y0 + y1) / 2;
    }
}
