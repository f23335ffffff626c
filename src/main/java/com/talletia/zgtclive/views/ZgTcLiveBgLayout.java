/*
 * Translucent frame used as a background, with two stretched edge images added in code at zero
 * size and hidden. onLayout records the size and, when it changes, calls updateEdgeImages. In
 * landscape that method sizes both images from the height, places one at each side and shows them;
 * otherwise it hides them. darkenBackground and lightenBackground switch the background color.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.utils.UiUtils;

/**
 * Background layer with two edge images that show only when LevelTheme.landscape is set, sized from
 * the layout height.
 */
public class ZgTcLiveBgLayout  extends FrameLayout {
    private Context context;
    private ImageView leftImage, rightImage;
    private int layoutWidth;
    private int layoutHeight;

    public ZgTcLiveBgLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ZgTcLiveBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // 0x60 alpha over white gives 96 of 255 opacity.
        setBackgroundColor(0x60FFFFFF);
        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        leftImage.setImageResource(R.drawable.zgtc_live_black_horizontal_left);
        // Zero size keeps the image invisible in layout until updateEdgeImages sets real
        // dimensions.
        LayoutParams leftLayoutParams = new LayoutParams(0, 0);
        leftImage.setLayoutParams(leftLayoutParams);
        addView(leftImage);
        leftImage.setVisibility(View.GONE);

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rightImage.setImageResource(R.drawable.zgtc_live_black_horizontal_right);
        LayoutParams rightLayoutParams = new LayoutParams(0, 0);
        rightImage.setLayoutParams(rightLayoutParams);
        addView(rightImage);
        rightImage.setVisibility(View.GONE);
    }

    public void darkenBackground() {
        // Restores the same translucent white set in initViews.
        setBackgroundColor(0x60FFFFFF);
    }

    public void lightenBackground() {
        // The alpha byte is 0, so the background becomes fully transparent.
        setBackgroundColor(0xFFFFFF);
    }

    /** 根据模式调整视图显示 */
    private void updateEdgeImages() {
        try{
            if (LevelTheme.landscape) {
                int realHeight = layoutHeight;
                // Both widths scale with the height: at 1080 px the left image is (int) 1144.8 =
                // 1144 px wide and the right one (int) 345.6 = 345 px.
                int leftWidth = (int) (realHeight * 1.06f);
                int leftHeight = realHeight;
                int leftX = 0;
                int leftY = 0;
                UiUtils.setFrameSizeAndMargins(leftImage, leftWidth, leftHeight, leftX, leftY);

                int rightWidth = (int) (realHeight * 0.32f);
                int rightHeight = realHeight;
                // Placing the right image at layoutWidth - rightWidth puts its right edge flush
                // with the frame; with a width of 1920 and 345 px, it starts at 1575.
                int rightX = layoutWidth - rightWidth;
                int rightY = 0;
                UiUtils.setFrameSizeAndMargins(rightImage, rightWidth, rightHeight, rightX, rightY);

                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
            } else {
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // A failure is only printed, so the images keep their previous size and visibility.
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // updateEdgeImages runs only from here, so a change of LevelTheme.landscape alone takes
        // effect at the next size change.
        if (width != layoutWidth || layoutHeight != height) {
            layoutWidth = width;
            layoutHeight = height;
            updateEdgeImages();
        }
    }
}
