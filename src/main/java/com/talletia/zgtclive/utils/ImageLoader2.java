/*
 * Static Glide helpers that load an image into an ImageView with a chosen look: rounded corners, a
 * circle, a square crop or plain, each with its own placeholder and error drawable. The URL
 * loaders act only on non-empty http or https URLs. They first pass the URL through
 * buildResizedUrl, which adds a server-side resize request, so the width asked for changes both
 * the bytes fetched and the string Glide caches under. The resource-id and file loaders skip both
 * the URL check and the rewrite.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.app.LivePageLauncher;

import java.io.File;

/**
 * Glide封装
 */
public class ImageLoader2 {

    /**
     * DiskCacheStrategy.RESULT stores the transformed bitmap, so the same resource with other
     * corner settings is cached as a separate entry.
     */
    public static void loadRoundedResource(Context context, ImageView imageView,int resId, int roundRadius, ZgTcRdCTransformation.CornerType cornerType) {
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new ZgTcRdCTransformation(context, roundRadius, 0, cornerType))
                .placeholder(R.drawable.zgtc_zhanwei_juxing)
                .error(R.drawable.zgtc_zhanwei_juxing)
                .into(imageView);
    }

    public static void loadRoundedUrl(Context context, ImageView imageView,String url, int roundRadius, ZgTcRdCTransformation.CornerType cornerType, int expectWidth) {
        // Empty, null or relative URLs load nothing here and leave the view's current image as it
        // is, even though buildResizedUrl could add a host to a relative path.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = buildResizedUrl(url, expectWidth);
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new ZgTcRdCTransformation(context, roundRadius, 0, cornerType))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.zgtc_zhanwei_juxing)
                    .error(R.drawable.zgtc_zhanwei_juxing)
                    .into(imageView);
        }
    }

    /**
     * Crops to a square with SquareCropTransformation and uses the square placeholder; roundRadius
     * takes no part in the request.
     */
    public static void loadSquareResource(Context context, ImageView imageView,int resId, int roundRadius) {
        Glide.with(context)
                .load(resId)
                .bitmapTransform(new SquareCropTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.zgtc_zhanwei_fang)
                .error(R.drawable.zgtc_zhanwei_fang)
                .into(imageView);
    }

    /**
     * @param placeholder 占位图，同时用于error
     */
    public static void loadRoundedUrlWithPlaceholder(Context context, ImageView imageView,
                                                     String url, int roundRadius, ZgTcRdCTransformation.CornerType cornerType, int placeholder, int expectWidth) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = buildResizedUrl(url, expectWidth);
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new ZgTcRdCTransformation(context, roundRadius, 0, cornerType))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView);
        }
    }


    public static void loadCircleUrl(Context context, ImageView imageView,
                                     String url, int expectWidth) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {

            // Passing -1 makes buildResizedUrl fall back to its default width, so the expectWidth
            // argument has no effect on the fetched size.
            url = buildResizedUrl(url,-1);
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .bitmapTransform(new CircleCropTransformation(context))
                    .placeholder(R.drawable.zgtc_zhanwei_yuan)
                    .error(R.drawable.zgtc_zhanwei_yuan)
                    .into(imageView);
        }
    }

    /**
     * Builds the same request as loadCircleUrl, with the round placeholder for both loading and
     * error.
     */
    public static void loadCircleUrlPlaceholder(Context context, ImageView imageView,
                                     String url, int placeholder, int expectWidth) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {

            // 圆形
            url = buildResizedUrl(url,-1);

            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .bitmapTransform(new CircleCropTransformation(context))
                    .placeholder(R.drawable.zgtc_zhanwei_yuan)
                    .error(R.drawable.zgtc_zhanwei_yuan)
                    .into(imageView);
        }
    }


    /**
     * @param placeholder 占位图，同时用于error
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView,
                                              String url, int expectWidth, int placeholder) {
        // No transformation is applied, so the image is shown as the server returns it after the
        // resize, with the caller's drawable for both placeholder and error.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {

            url = buildResizedUrl(url,expectWidth);
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView);
        }
    }

    /**
     * A plain load at the requested width, with the square drawable as placeholder and error.
     */
    public static void loadSquareUrl(Context context, ImageView imageView,
                                     String url, int expectWidth) {

        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {

            url = buildResizedUrl(url,expectWidth);

            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.zgtc_zhanwei_fang)
                    .error(R.drawable.zgtc_zhanwei_fang)
                    .into(imageView);
        }
    }

    /**
     * A local image file (e.g. one picked from the gallery), shown as it is.
     */
    public static void loadFile(Context context, ImageView imageView, File file) {
        // Takes no disk cache setting and no URL rewrite, so the file is decoded at its own size
        // under Glide's default caching.
        Glide.with(context)
                .load(file)
                .placeholder(R.drawable.zgtc_zhanwei_fang)
                .error(R.drawable.zgtc_zhanwei_fang)
                .into(imageView);
    }


    /**
     * Rewrites an image URL so the server returns a resized PNG; null or empty input is returned
     * unchanged.
     */
    public static String buildResizedUrl(String url, int expectWidth) {
        if (!TextUtils.isEmpty(url)) {
            String endStr = "";
            // URLs on the two excluded hosts skip every change below, so endStr stays empty and
            // the URL comes back as it was.
            if (!url.startsWith("http://wx.qlogo.cn") && !url.contains("sinaimg")) {
                // A relative path gets the image host prefix, so a stored path such as "a.jpg"
                // becomes a full http URL.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://cdn.imagehost.example/" + url;
                }
                // Width 0 or less falls back to half of LivePageLauncher.launchCount, or to 200
                // when that half is not positive; with launchCount 0 the request asks for w_200.
                if (expectWidth <= 0) {
                    expectWidth = LivePageLauncher.launchCount / 2;
                    expectWidth = expectWidth > 0 ? expectWidth : 200;
                }
                //compress image
                endStr = (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + expectWidth + "/format,png";
            }
            // The resize parameter is joined with "&" when the URL already has a query and with
            // "?" otherwise; a URL ending in "?id=3" with width 300 gets
            // "&...resize,w_300/format,png" appended.
            url = url + endStr;
        }
        return url;
    }
}
