/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur. The bitmap is wrapped as an input
 * allocation and blurred into an output allocation of the same type. The result is then copied
 * back over the source pixels, so the returned object is the argument itself. The finally block
 * destroys each RenderScript object that was created, whether or not the blur throws.
 */
package com.talletia.zgtclive.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    /**
     * 模糊图片
     *
     * @param image   需要模糊的图片
     * @param radius  模糊半径
     * @return 模糊处理后的图片
     */
    @TargetApi(18)
    public static Bitmap blurBitmap(Context context, Bitmap image, int radius) throws RSRuntimeException {

        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 is four 8-bit channels, which matches ARGB_8888 pixels; the intrinsic accepts a
            // radius above 0 and up to 25, and setRadius throws outside that range.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(image);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }

        return image;
    }

}
