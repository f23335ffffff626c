/*
 * Keeps one bar's place on a shared canvas together with two image paths, and paints that bar on
 * request. Callers build it with the geometry, call load() to fetch the images, call draw() on
 * each frame, and call clearMemory() to let the bitmaps go; calling load() after clearMemory()
 * fetches them again. The worker thread writes the bitmap and matrix fields that draw() and
 * clearMemory() read on the caller's thread. The loading flag keeps a second load() from starting
 * another worker while one is running.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import seldarix.mobile.seldarix.utils.FileUtils;
import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * Draws one bar image at a fixed place on a shared canvas. Bitmaps load lazily on load() in a
 * background thread and clearMemory() drops them; until a load finishes draw() paints only the
 * white background.
 */
public class BarImageDrawer {

    private Context context;
    private String firstPath;
    private String secondPath;
    private int index;
    private int left;
    private int width;
    private int top;
    private int height;
    /**
     * True while a worker thread is loading; it is set before the thread starts and cleared in the
     * thread's finally block.
     */
    private boolean loading;

    private Paint redPaint, whitePaint, bluePaint;
    private Rect viewRect;
    private RectF imageRect;
    private Rect tempRect;
    private Rect backgroundRect;

    private Rect srcRect;
    private Path path;
    private Bitmap firstBitmap, secondBitmap;
    private Matrix firstMatrix, secondMatrix;
    /**
     * Size of the destination rectangle for the first bitmap, placed offsetX and offsetY inside
     * the bar's top-left corner.
     */
    private int imageWidth, imageHeight;
    private int offsetX, offsetY;
    private Paint fillPaint;
    private final String logTag = "FollowTimePractiseOnDraw";

    public BarImageDrawer(Context context, int index, String firstPath, String secondPath, int width, int height, int left, int top, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        this.context = context;
        this.index = index;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
        init(width, height, left, top, offsetX, offsetY, imageWidth, imageHeight);
    }

    private void init(int width, int height, int left, int top, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.BLUE);
        viewRect = new Rect();
        backgroundRect = new Rect();
        tempRect = new Rect();
        imageRect = new RectF();
        srcRect = new Rect();
        path = new Path();
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();

        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    private void loadImages() {
        // Work starts only if at least one bitmap is still null and has a non-empty path;
        // otherwise the call only logs.
        if (needsLoad(firstBitmap, firstPath) || needsLoad(secondBitmap, secondPath)) {
            // A load() that arrives while a worker is running only logs; it does not queue a
            // second load.
            if (!loading) {
                loading = true;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (needsLoad(firstBitmap, firstPath)) {
                                // A path containing "assets/" is read from the app's assets by its
                                // last segment, so "x/assets/bar1.png" loads "bar1.png".
                                if (firstPath.contains("assets/")) {
                                    String fileName = firstPath.substring(firstPath.lastIndexOf("/") + 1);
                                    LogUtils.logError("test1", fileName);
                                    firstBitmap = FileUtils.loadAssetBitmap(fileName, context);
                                } else {
                                    // Any other first path is read as a file path.
                                    firstBitmap = FileUtils.loadBitmap(firstPath);
                                }
                            }
                            if (needsLoad(secondBitmap, secondPath)) {
                                if (secondPath.contains("assets/")) {
                                    String fileName = secondPath.substring(secondPath.lastIndexOf("/") + 1);
                                    LogUtils.logError("test2", fileName);
                                    secondBitmap = FileUtils.loadAssetBitmap(fileName, context);
                                }
                            }
                            // Matrices are computed only for bitmaps that are set; a bitmap that
                            // stayed null keeps its previous matrix.
                            if (firstBitmap != null) {
                                firstMatrix = computeMatrix(firstBitmap);
                            }
                            if (secondBitmap != null) {
                                secondMatrix = computeMatrix(secondBitmap);
                            }
                        } catch (Exception error) {
                            // An exception ends this attempt and skips the matrix step, but a
                            // bitmap loaded before the exception stays set.
                            error.printStackTrace();
                        } finally {
                            // Cleared even when loading fails, so the next load() can try
                            // again.
                            loading = false;
                        }
                    }
                }).start();
            } else {
                LogUtils.logError(logTag, "loadImgForLocal is inloading " + index + "path" + firstPath);
            }
        } else {
            LogUtils.logError(logTag, "loadImgForLocal is loading " + index + "path" + firstPath);
        }
    }

    /**
     * Returns true only for a non-empty path whose bitmap is still null, so a null or empty path
     * never triggers loading.
     */
    private boolean needsLoad(Bitmap bitmap, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            if (bitmap == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns at once; the bitmap shows on the first draw() after the worker finishes.
     */
    public void load() {
        fillPaint.setColor(Color.RED);
        LogUtils.logError(logTag, "loadImgToView" + index + "path" + firstPath);
        loadImages();
    }

    /**
     * Drops references without recycling; memory goes when the collector runs, and the next
     * load() reloads because needsLoad() sees null.
     */
    public void clearMemory() {
        fillPaint.setColor(Color.WHITE);
        LogUtils.logError(logTag, "clearMemoryFromView" + index);
        if (firstBitmap != null) {
            firstBitmap = null;
        }
        if (secondBitmap != null) {
            secondBitmap = null;
        }
    }

    // Scales the bitmap to the view width and centres it
    private Matrix computeMatrix(Bitmap bitmap) {
        // Example: width 400, height 500 and an 800×600 bitmap give scale 0.5, a 400×300 result
        // and a translation of (0, 100). A null bitmap yields the identity matrix.
        Matrix matrix = new Matrix();
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float scale = (float) width / (float) bitmapWidth;
            matrix.setScale(scale, scale);
            matrix.postTranslate(
                    ((float) width - ((float) bitmapWidth * scale)) / 2,
                    ((float) height - ((float) bitmapHeight * scale)) / 2);
        }
        return matrix;
    }

    /**
     * Example: left 10, top 20, width 300, height 100, offsets 5 and 5, and an image of 200×80
     * give a background of (10, 20, 310, 120) and an image rectangle of (15, 25, 215, 105).
     */
    public void draw(Canvas canvas, String tag) {
        viewRect.set(left, top,
                width + left,
                height + top);
        imageRect.set(left + offsetX, top + offsetY,
                imageWidth + left + offsetX,
                imageHeight + top + offsetY);
        backgroundRect.set(left, top,
                width + left,
                height + top);
        // The white background is painted on every call, covering whatever was drawn in this area
        // before.
        canvas.drawRect(backgroundRect, whitePaint);
        if (firstBitmap != null) {
            LogUtils.logInfo(logTag, "fstBp ondrow " + this.index);
            // The source rectangle is the first bitmap's full bounds.
            srcRect.set(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
            // Drawing into imageRect stretches the whole bitmap to that rectangle, so its aspect
            // ratio follows imageWidth and imageHeight, and the matrices play no part here.
            canvas.drawBitmap(firstBitmap, srcRect, imageRect, redPaint);
        } else {
            LogUtils.logInfo(logTag, "fstBp is null " + this.index);
        }
    }
}
