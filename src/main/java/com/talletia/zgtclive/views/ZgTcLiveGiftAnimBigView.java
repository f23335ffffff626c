/*
 * Plays gift animations as sequences of image files drawn one at a time. playGift starts an
 * animation when curAnimId is empty and the gift is ready, or else queues the message, and
 * playNext feeds the queue head back into playGift. startAnim sizes two target rects from the
 * gift's H and V configs. A worker thread then decodes one frame file about every 100 ms into
 * bitmap and calls postInvalidate, so onDraw paints the newest frame. The UI thread and the worker
 * share curAnimId, the two frame lists and bitmap; clearing curAnimId stops the worker, and its
 * finally block resets them.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import com.talletia.zgtclive.utils.FileUtils;
import com.talletia.zgtclive.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播礼物动画的控件
 */

public class ZgTcLiveGiftAnimBigView extends View {
    private final String tag = "ZgTcLiveGiftAnimBigView";
    /**
     * An empty string means idle. playGift sets it to the gift id, and the worker's finally block
     * and reset() clear it; the worker loop stops at its next check once it is empty.
     */
    private String curAnimId;
    /**
     * These hold the frame paths of the current gift. The worker thread fills vZipFrames from v_zip
     * and hZipFrames from h_zip, and they are emptied when each animation finishes.
     */
    private List<String> vZipFrames = new ArrayList<String>();
    private List<String> hZipFrames = new ArrayList<String>();
    /**
     * Messages wait here while another animation runs. playNext removes the head only when
     * playGift returns true for it, so a head whose playGift call throws stays queued and is
     * retried on the next call.
     */
    public LinkedList<ZgTcLiveMessage> msgQueue = new LinkedList<>();
    /**
     * This is the view size used by computeRect. updateScreenSize copies it from LevelTheme, and
     * if both values are still 0, onDraw fills them from the canvas size.
     */
    private int srcWidth;
    private int srcHeight;
    private String hConfig = "3,1,0,0.95,1,0.5,0.83,0";
    private String vConfig = "3,1,0,0.95,0.25,0.5,0.83,0";
    private Context context;
    /**
     * Holds the latest decoded frame, written by the worker thread and read by onDraw. A failed
     * decode leaves the previous frame in place.
     */
    private Bitmap bitmap;
    private Paint paint;
    /**
     * dstRect comes from the V config and is drawn when LevelTheme.landscape is false. screenRect
     * comes from the H config and is drawn when it is true.
     */
    private RectF dstRect;
    /**
     * It is never assigned in this class, so it stays null, and drawBitmap with a null source rect
     * scales the whole frame into the target rect.
     */
    private Rect srcRect;
    private RectF screenRect;
    private AssetManager assets;
    /**
     * Path of the last frame that decoded successfully.
     */
    private String curUrl;
    private RectF tempRect = new RectF();

    public ZgTcLiveGiftAnimBigView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ZgTcLiveGiftAnimBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xfff00000);
        dstRect = new RectF();
        screenRect = new RectF();
        curAnimId = "";
        assets = getResources().getAssets();


    }


    /**
     * 播放大礼物动画，已有动画在播放时加入队列
     *
     * @param noNeedRemove 为false时改为播放队列中的下一个
     */
    public synchronized boolean playGift(ZgTcLiveMessage message, boolean noNeedRemove) {
        // Returns true when the message is consumed (started, or dropped because its gift is not
        // ready). Returns false when the message is queued, when the queue is advanced instead, or
        // when an exception occurs.
        Logger.logError(tag, "执行大动画");
        try {
            // The view is made visible on every call; only playNext hides it again, once the queue
            // is empty.
            if (!isShown()) {
                setVisibility(View.VISIBLE);
            }
            if (noNeedRemove) {
                // A null message yields an empty id. A non-null message without content or gift
                // throws, which is caught below, and the method returns false.
                final String giftId = message == null ? "" : message.getContent().getGift().getGift_id();
                Logger.logInfoWithTag(tag, "正在进入一个动画" + giftId + "curAnimId" + curAnimId);
                if (TextUtils.isEmpty(curAnimId)) {
                    // An unready gift returns true without playing, so when playNext is the
                    // caller, the queued message is discarded rather than retried.
                    if (LiveDataManager.getInstance().isGiftReady(giftId)) {
                        // 通知大礼物动画开始
                        ZgTcLiveRootManager.getInstance().sendMessageWithObj(20004, message);
                        // Set before startAnim, so any playGift call from now on takes the busy
                        // branch and queues behind this gift.
                        curAnimId = giftId;
                        startAnim(message, giftId);
                        return true;
                    } else {
                        Logger.logError(tag, "miv no this key" + giftId);
                        return true;
                    }
                } else {
                    // While busy, the incoming message is queued only if the running gift is
                    // ready. Otherwise the method returns true, and the message is neither played
                    // nor queued.
                    if (LiveDataManager.getInstance().isGiftReady(curAnimId)) {
                        Logger.logInfoWithTag(tag, "一个动画已加入队列" + giftId + "curAnimId" + curAnimId);
                        msgQueue.add(message);
                        return false;
                    } else {
                        Logger.logError(tag, "miv no this key" + curAnimId);
                        return true;
                    }
                }
            } else {
                // With noNeedRemove false, the passed message is ignored and the queue is advanced
                // instead.
                playNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(tag, "执行动画出现问题");
        }
        return false;
    }

    /**
     * Reached only through playGift, so it runs while holding that method's lock, and its
     * recursive playGift call re-enters the same lock.
     */
    private void playNext() {
        if (msgQueue != null && msgQueue.size() > 0) {
            // While an animation is running the queue waits for it to finish.
            if (!TextUtils.isEmpty(curAnimId))
                return;
            // With curAnimId empty, playGift returns true in both its ready and unready branches,
            // so the head leaves the queue unless an exception makes it return false.
            if (playGift(msgQueue.getFirst(), true))
                msgQueue.removeFirst();
        } else {
            Logger.logError("msg", "再没动画了我要隐身了");
            // An empty queue hides the whole view.
            setVisibility(View.GONE);
        }
    }

    /**
     * Always returns eight floats. Null or empty input gives all zeros. Too few parts, or a
     * non-numeric part, throws and is caught, keeping the values parsed so far and 0 for the rest.
     * For example "3,1,0,0.95,1,0.5,0.83,0" gives anchorType 3, sizeMode 1, xFraction 0, yFraction
     * 0.95, widthFraction 1, heightFraction 0.5, aspectRatio 0.83 and centerFlag 0.
     */
    public float[] parseConfig(String config) {
        float f[] = new float[8];
        String str = config;
        try {
            if (!TextUtils.isEmpty(config)) {
                // One pair of surrounding double quotes is stripped; a trailing quote is removed
                // only when a leading one was.
                if (str.startsWith("\"")) {
                    str = str.substring(1);

                    Logger.logError(tag, "str1=" + str);
                    if (str.endsWith("\"")) {
                        str = str.substring(0, str.length() - 1);
                        Logger.logError(tag, "str2=" + str);
                    }
                }

                //type 0  x, y, w, h
                //1 right, y, h  left从右边开始
                //2 right, bottom, w left,
                //3 x, bottom,w h
                //4 center, dir, size
                String[] split = str.split(",");
                if (f.length == 8) {
                    f[0] = Float.parseFloat(split[0]);
                    f[1] = Float.parseFloat(split[1]);
                    f[2] = Float.parseFloat(split[2]);
                    f[3] = Float.parseFloat(split[3]);
                    f[4] = Float.parseFloat(split[4]);
                    f[5] = Float.parseFloat(split[5]);
                    f[6] = Float.parseFloat(split[6]);
                    f[7] = Float.parseFloat(split[7]);
                } else {
                    Logger.logError(tag, "礼物配置有问题");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(tag, "礼物配置解析有问题" + str);
        }
        return f;
    }

    /**
     * 启动动画
     */
    private void startAnim(final ZgTcLiveMessage message, final String key) {
        try {
            postInvalidate();


            // Looks up the gift's data by id. Both rects are computed here on the calling thread,
            // before the worker starts, from the current srcWidth and srcHeight.
            final ZgTcNewGiftListBean.DataBean dataBean = LiveDataManager.getInstance().giftMap.get(key);

            float[] hConfigValues = parseConfig(dataBean.getH_android_config());
            // If srcWidth and srcHeight are still 0, every size comes out as 0 and the rect is all
            // zeros. onDraw later widens an all-zero dstRect to the full view, but screenRect
            // stays empty.
            computeRect(hConfigValues, screenRect, true);
            float[] vConfigValues = parseConfig(dataBean.getV_android_config());
            computeRect(vConfigValues, dstRect, false);


            Logger.logError("msg", "动画开始执行" + curAnimId);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.logError("msg", "线程中的" + curAnimId);
                        // If reset() has already cleared curAnimId before the thread runs, nothing
                        // is loaded or drawn and only the finally block runs.
                        if (!TextUtils.isEmpty(curAnimId)) {
                            if (vZipFrames != null && hZipFrames != null) {
                                // The lists are reloaded when either one is empty. The finally
                                // block empties both, so each animation lists its files again.
                                if (vZipFrames.size() == 0 || hZipFrames.size() == 0) {
                                    String h_zip = dataBean.getH_zip();
                                    String v_zip = dataBean.getV_zip();

                                    if (!TextUtils.isEmpty(h_zip)) {
                                        String zipName = LiveDataManager.getInstance().getZipName(h_zip);
                                        // The nested path zipName/zipName is tried first, with a
                                        // fallback to zipName directly under the gift directory.
                                        String oupath = FileUtils.getJpgiftDirPath() + File.separator + zipName + File.separator + zipName;
                                        if (!FileUtils.pathExists(oupath)) {
                                            Logger.logInfoWithTag(tag, "启用新地址");
                                            oupath = FileUtils.getJpgiftDirPath() + File.separator + zipName;
                                        }
                                        List<String> list = FileUtils.listImageFiles(oupath, true);
                                        // A null listing keeps the current list unchanged.
                                        if (list != null) {
                                            // getUrl reads hZipFrames when LevelTheme.landscape
                                            // is true. In that case onDraw uses screenRect from
                                            // the H config, so the two stay paired.
                                            hZipFrames = list;
                                            Logger.logError(tag, "str3=" + hZipFrames.size() + "oupath" + oupath);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(v_zip)) {
                                        String zipName = LiveDataManager.getInstance().getZipName(v_zip);
                                        String oupath = FileUtils.getJpgiftDirPath() + File.separator + zipName + File.separator + zipName;
                                        if (!FileUtils.pathExists(oupath)) {
                                            Logger.logInfoWithTag(tag, "启用新地址");
                                            oupath = FileUtils.getJpgiftDirPath() + File.separator + zipName;
                                        }
                                        List<String> list = FileUtils.listImageFiles(oupath, true);
                                        if (list != null) {
                                            vZipFrames = list;
                                            Logger.logError(tag, "str3=" + vZipFrames.size() + "oupath" + oupath);
                                        }
                                    }
                                }
                            } else {
                                Logger.logError("msgmsg", "执行大动画时出现异常了,动画文件名数据列是null");
                                curAnimId = "";
                            }

                            // This loop has no bound. It ends when getUrl returns null past the
                            // end of the list for the current orientation, or when curAnimId has
                            // been cleared.
                            for (int i = 0; ; i++) {
                                Logger.logError("msgmsg", "File=" + i);
                                // LevelTheme.landscape is read for each frame, so an orientation
                                // change switches lists mid-animation and ends the loop if the
                                // index is beyond the other list.
                                String path = getUrl(i);
                                Logger.logError("msgmsg", "File url=" + path);
                                if (!TextUtils.isEmpty(path)) {
                                    long start = System.currentTimeMillis();
                                    Bitmap frame = FileUtils.loadBitmap(path);
                                    // A failed decode still uses up a frame slot, with the
                                    // previous bitmap left on screen.
                                    if (frame != null) {
                                        bitmap = frame;
                                        curUrl = path;
                                    } else {
                                        Logger.logError("msgjsmg", "bitmap get fail" + path);
                                    }
                                    long end = System.currentTimeMillis();
                                    long cost = end - start;
                                    // postInvalidate is used because this code runs off the UI
                                    // thread.
                                    postInvalidate();
                                    // Frames are paced to about 100 ms. A 30 ms decode sleeps 70
                                    // ms, a 0 ms one sleeps 100 ms, exactly 100 ms sleeps 0, and
                                    // anything slower sleeps 10 ms.
                                    if (cost > 100) {
                                        Thread.sleep(10);
                                    } else {
                                        if (cost > 0) {
                                            Thread.sleep(100 - cost);
                                        } else {
                                            Thread.sleep(100);
                                        }
                                    }
                                    // Garbage collection is requested on frames 0, 10, 20 and so
                                    // on.
                                    if (i % 10 == 0)
                                        System.gc();
                                    // Checked after the sleep, so reset() stops playback within
                                    // about one frame.
                                    if (TextUtils.isEmpty(curAnimId))
                                        return;
                                } else {
                                    Logger.logError("msgjsmg", "图片已结束了" + i + "地址" + path);
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (vZipFrames != null) {
                            vZipFrames.clear();
                        }
                        if (hZipFrames != null) {
                            hZipFrames.clear();
                        }
                        curAnimId = "";
                        ZgTcLiveRootManager.getInstance().sendMessageWithObj(20003, message);
                    } finally {
                        // Runs after a normal end, an early return or an exception. It empties
                        // both lists and curAnimId so that the next playGift can start an
                        // animation.
                        if (vZipFrames != null) {
                            vZipFrames.clear();
                        }
                        if (hZipFrames != null) {
                            hZipFrames.clear();
                        }
                        curAnimId = "";
                        System.gc();
                        // 通知大礼物动画结束
                        ZgTcLiveRootManager.getInstance().sendMessageWithObj(20003, message);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when position is past the end of the chosen list or when reading it throws;
     * either case ends the worker loop.
     */
    private String getUrl(int position) {
        String url = null;
        try {
            if (LevelTheme.landscape) {
                if (position < hZipFrames.size()) {
                    url = hZipFrames.get(position);
                }
            } else {
                if (position < vZipFrames.size()) {
                    url = vZipFrames.get(position);
                    Logger.logError(tag, "str4=" + position + "scr" + LevelTheme.landscape + hZipFrames.size() + "url" + vZipFrames.get(position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 根据礼物配置计算绘制区域
     */
    private void computeRect(float[] buffer, RectF dstRect, boolean isHorizontal) {
        // With LevelTheme.landscape true, the horizontal rect uses srcWidth x srcHeight and the
        // vertical one uses the swapped size. With it false, this is reversed.
        int w, h;
        // For example, with srcWidth 1920 and srcHeight 1080 in landscape, the horizontal rect
        // uses 1920 by 1080 and the vertical one uses 1080 by 1920.
        if (LevelTheme.landscape) {
            if (isHorizontal) {
                w = srcWidth;
                h = srcHeight;
            } else {
                w = srcHeight;
                h = srcWidth;
            }
        } else {
            if (isHorizontal) {
                w = srcHeight;
                h = srcWidth;
            } else {
                w = srcWidth;
                h = srcHeight;
            }
        }
        Logger.logError(tag, "w" + w
                + "h" + h
                + "is" + isHorizontal
                + "src" + LevelTheme.landscape
                + "srcw=" + srcWidth
                + "srch=" + srcHeight
                + "filew" + LevelTheme.layoutWidth);
        // sizeMode picks the sizing. With 1, width = w*widthFraction and height =
        // width/aspectRatio. With 2, height = h*heightFraction and width = height*aspectRatio.
        // xFraction and yFraction are the x and y fractions of the anchor edges. With centerFlag
        // = 0 the rect is placed by xFraction/yFraction; with centerFlag = 1 it is centered along
        // the axis whose size was derived.
        float anchorType = buffer[0];
        float sizeMode = buffer[1];
        float xFraction = buffer[2];
        float yFraction = buffer[3];
        float widthFraction = buffer[4];
        float heightFraction = buffer[5];
        float aspectRatio = buffer[6];
        float centerFlag = buffer[7];
        // A sizeMode other than 1 or 2, or a centerFlag other than 0 or 1, leaves those edges at 0,
        // and an all-zero config gives an empty rect. An aspectRatio of 0 makes width/aspectRatio
        // infinite rather than throwing.
        float l = 0;
        float t = 0;
        float r = 0;
        float b = 0;

        // The dstRect parameter hides the field of the same name, so whichever rect the caller
        // passes, screenRect or the field, is the one filled.
        if (anchorType == 0) {
            float width = 0;
            float height = 0;
            if (sizeMode == 1) {
                width = w * widthFraction;
                height = width / aspectRatio;
                l = w * xFraction;
                if (centerFlag == 0) {
                    t = h * yFraction;
                } else if (centerFlag == 1) {
                    t = (h - height) / 2f;
                }
                r = l + width;
                b = t + height;

            } else if (sizeMode == 2) {
                height = h * heightFraction;
                width = height * aspectRatio;
                t = h * yFraction;
                if (centerFlag == 0) {
                    l = w * xFraction;
                } else if (centerFlag == 1) {
                    // Example: h 1920 and heightFraction 0.5 give height 960, and aspectRatio 0.83
                    // gives width 796.8; with w 1080 and centerFlag 1, l = (1080 - 796.8) / 2 =
                    // 141.6.
                    l = (w - width) / 2f;
                }
                r = l + width;
                b = t + height;

            }
            dstRect.set(l, t, r, b);
        } else if (anchorType == 1) {
            float width = 0;
            float height = 0;
            if (sizeMode == 1) {
                width = w * widthFraction;
                height = width / aspectRatio;
                // Types 1 and 2 use xFraction as the right edge, so the rect extends leftward from
                // it.
                r = w * xFraction;
                l = r - width;
                if (centerFlag == 0) {
                    t = h * yFraction;
                } else if (centerFlag == 1) {
                    t = (h - height) / 2f;
                }
                b = t + height;

            } else if (sizeMode == 2) {
                height = h * heightFraction;
                width = height * aspectRatio;
                t = h * yFraction;
                b = t + height;
                if (centerFlag == 0) {
                    r = w * xFraction;
                    l = r - width;
                } else if (centerFlag == 1) {
                    // Here centerFlag 1 centers the rect horizontally and ignores xFraction.
                    l = (w - width) / 2f;
                    r = l + width;
                }

            }
            dstRect.set(l, t, r, b);
        } else if (anchorType == 2) {
            float width = 0;
            float height = 0;
            if (sizeMode == 1) {
                width = w * widthFraction;
                height = width / aspectRatio;
                r = w * xFraction;
                l = r - width;
                if (centerFlag == 0) {
                    // Types 2 and 3 use yFraction as the bottom edge, so the rect grows upward
                    // from it.
                    b = h * yFraction;
                    t = b - height;
                } else if (centerFlag == 1) {
                    t = (h - height) / 2f;
                    b = t + height;
                }

            } else if (sizeMode == 2) {
                height = h * heightFraction;
                width = height * aspectRatio;
                b = h * yFraction;
                t = b - height;
                if (centerFlag == 0) {
                    r = w * xFraction;
                    l = r - width;
                } else if (centerFlag == 1) {
                    l = (w - width) / 2f;
                    r = l + width;
                }
            }
            dstRect.set(l, t, r, b);
        } else if (anchorType == 3) {
            float width = 0;
            float height = 0;
            if (sizeMode == 1) {
                // With w 1080, h 1920 and the config 3,1,0,0.95,1,0.5,0.83,0: width is 1080 and
                // height is 1080 / 0.83 ≈ 1301.2. That gives l 0, r 1080, b = 1920 × 0.95 = 1824
                // and t ≈ 522.8.
                width = w * widthFraction;
                height = width / aspectRatio;
                l = w * xFraction;
                r = l + width;
                if (centerFlag == 0) {
                    b = h * yFraction;
                    t = b - height;
                } else if (centerFlag == 1) {
                    t = (h - height) / 2f;
                    b = t + height;
                }

            } else if (sizeMode == 2) {
                height = h * heightFraction;
                width = height * aspectRatio;
                b = h * yFraction;
                t = b - height;
                if (centerFlag == 0) {
                    l = w * xFraction;
                    r = l + width;
                } else if (centerFlag == 1) {
                    l = (w - width) / 2f;
                    r = l + width;
                }
            }
            dstRect.set(l, t, r, b);
        } else if (anchorType == 4) {
            float width = 0;
            float height = 0;
            if (sizeMode == 1) {
                width = w * widthFraction;
                height = width / aspectRatio;
                if (centerFlag == 0) {
                    l = (w - width) / 2f;
                    r = l + width;
                    t = (h - height) / 2f;
                    b = t + height;
                } else if (centerFlag == 1) {
                    // 高度至少为视图高度
                    if (height < h) {
                        height = h;
                    }
                    width = height * aspectRatio;
                    l = (w - width) / 2f;
                    r = l + width;
                    t = (h - height) / 2f;
                    b = t + height;
                }

            } else if (sizeMode == 2) {
                height = h * heightFraction;
                width = height * aspectRatio;
                if (centerFlag == 0) {
                    l = (w - width) / 2f;
                    r = l + width;
                    t = (h - height) / 2f;
                    b = t + height;
                } else if (centerFlag == 1) {
                    // 宽度最多为视图宽度
                    if (width > w) {
                        width = w;
                    }
                    height = width / aspectRatio;
                    l = (w - width) / 2f;
                    r = l + width;
                    t = (h - height) / 2f;
                    b = t + height;
                }
            }
            dstRect.set(l, t, r, b);
        }
        // An anchorType outside 0 to 4 matches no branch, and the rect keeps its previous values.
        Logger.logError("TA", "dst" + dstRect.left + "dstT" + dstRect.top + "dstT" + dstRect.right + "dst" + dstRect.bottom);

    }


    /**
     * Clearing curAnimId makes a running worker return at its next check. The queue is emptied as
     * well, and the view's visibility is left as it is.
     */
    public void reset() {
        if (vZipFrames != null) {
            vZipFrames.clear();
        }
        if (hZipFrames != null) {
            hZipFrames.clear();
        }
        if (msgQueue != null) {
            msgQueue.clear();
        }
        curAnimId = "";
    }

    /**
     * New sizes affect only the rects computed by later startAnim calls; a running animation keeps
     * its rects.
     */
    public void updateScreenSize() {
        srcWidth = LevelTheme.layoutWidth;
        srcHeight = LevelTheme.layoutHeight;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // This runs only while both sizes are 0. A dstRect with a zero right or bottom edge is
            // then widened to the whole view.
            if (srcWidth == 0 && srcHeight == 0) {
                srcWidth = canvas.getWidth();
                srcHeight = canvas.getHeight();
                if (dstRect.right == 0 || dstRect.bottom == 0) {
                    dstRect.set(0, 0, srcWidth, srcHeight);
                }
            }
            if (bitmap != null && !bitmap.isRecycled() && dstRect != null) {
                Logger.logError("TAG", "大动画:" + screenRect.toString() + "srceen" + LevelTheme.landscape + "dst" + dstRect.toString());
                if (LevelTheme.landscape) {
                    canvas.drawBitmap(bitmap, srcRect, screenRect, paint);
                } else {
                    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                }
            }
        } catch (Exception e) {
            // Drawing errors are only printed, so a bad frame does not throw out of onDraw.
            e.printStackTrace();
        }

    }


}
