/*
 * Row of circular dots marking the current page of a carousel, built from CircleBgTextView
 * children. Dot size, spacing, count and the two colors come from constructor arguments or from
 * CustomIndicator XML attributes. rebuildDots creates one dot per count and selects the first.
 * setCurrentPosition clamps the index and recolors every dot, so only the selected one differs.
 * The one-argument constructor builds no dots and leaves count at 0.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义轮播指示器
 *
 *
 */
public class CustomTvIndicator extends LinearLayout {

    /**
     * Set by every constructor.
     */
    private Context context;
    /**
     * Holds the dot views added by rebuildDots, in order, so index i is position i.
     */
    private List<CircleBgTextView> dots = new ArrayList<CircleBgTextView>();
    /**
     * 原点之间的间距
     */
    private int dotMargin;
    /**
     * 原点的宽度
     */
    private int dotWidth;
    /**
     * 原点的高度
     */
    private int dotHeight;
    /**
     * 点的数目
     */
    private int count = 0;
    /**
     * 当前焦点位置
     */
    private int currentPosition = 0;
    /**
     * 焦点颜色
     */
    private int selectedColor;
    /**
     * 正常点颜色
     */
    private int normalColor;

    public CustomTvIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public CustomTvIndicator(Context context, int dotMargin, int dotWidth, int dotHeight, int count, int normalColor,
                             int selectedColor) {
        super(context);
        this.context = context;
        this.dotMargin = dotMargin;
        this.dotWidth = dotWidth;
        this.dotHeight = dotHeight;
        this.count = count;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;

        rebuildDots();
    }

    public CustomTvIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);
        // Attributes are read by position in the CustomIndicator styleable array. Defaults are 0
        // for the sizes, 3 dots, a white normal color and a black selected color.
        dotMargin = (int) array.getDimension(0, 0);
        dotWidth = (int) array.getDimension(1, 0);
        dotHeight = (int) array.getDimension(2, 0);
        count = array.getInteger(3, 3);
        normalColor = array.getColor(4, Color.WHITE);
        selectedColor = array.getColor(5, Color.BLACK);
        array.recycle();

        rebuildDots();
    }

    public void setDotCount(int count) {
        // An unchanged count does nothing and keeps the current position. Otherwise the views of
        // the dot list are removed before the count is replaced.
        if (count != this.count) {
            for (int i = 0; i < this.dots.size(); i++) {
                removeView(this.dots.get(i));
            }
            this.count = count;
            rebuildDots();
        }
    }

    /**
     * 设置焦点位置
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        try {
            this.currentPosition = position;
            // Example: with count 4, position 7 clamps to 3 and position -2 clamps to 0. With
            // count 0 the index becomes -1, dots.get throws, and the catch only prints the error.
            if (this.currentPosition < 0) {
                this.currentPosition = 0;
            }
            if (this.currentPosition > this.count - 1) {
                this.currentPosition = this.count - 1;
            }
            int i;
            for (i = 0; i < this.count; i++) {
                this.dots.get(i).setCircleColor(this.normalColor);
            }

            this.dots.get(this.currentPosition).setCircleColor(this.selectedColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only updates the fields; no dot views are added or removed here.
     */
    public void setCount(int count){
        this.count=count;
        currentPosition = 0;
    }

    private void rebuildDots() {
        try {
            dots.clear();
            for (int i = 0; i < this.count; i++) {
                CircleBgTextView view = new CircleBgTextView(this.context);
                dots.add(view);
                // A width or height of 0 falls back to WRAP_CONTENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth == 0 ? LayoutParams.WRAP_CONTENT
                        : dotWidth,
                        dotHeight == 0 ? LayoutParams.WRAP_CONTENT : dotHeight);
                // The margin goes only between dots, never after the last one.
                if (i != this.count - 1) {
                    params.rightMargin = dotMargin;
                }
                view.setLayoutParams(params);
                view.setCircleColor(this.normalColor);

                this.addView(view);
            }
            // Every rebuild selects the first dot.
            setCurrentPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
