/*
 * Shows a row of title tabs with a colored underline that follows a paging position. The outer
 * scroll view owns one inner IndicatorStrip, created in the constructor. The strip builds a cell
 * and a TextView for each title, measures each title's text width and draws the underline. Callers
 * set titles first, then call setScroll with a position and a fractional offset to move the
 * underline and, in mode 110, to scroll the row. setSelectTab recolors the titles, and a click on
 * a cell passes that cell's index to the listener.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MIndicator extends HorizontalScrollView {

    private ItemClickListener clickListener;
    private IndicatorStrip tabStrip;
    /**
     * Only the value 110 makes calculateScrollX scroll the row; the default 111, like any other
     * value, keeps the scroll position at 0.
     */
    private int mode = 111;

    public MIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // The strip fills the scroll view and holds every tab cell, so a child index in the strip
        // equals a title index.
        tabStrip = new IndicatorStrip(context);
        tabStrip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabStrip);
    }

    public MIndicator(Context context) {
        this(context, null);
    }

    public MIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置滚动模式
     *
     * @param mode 滚动模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectTab(int position) {
        tabStrip.selectTab(position);
    }

    /**
     * The underline moves first and the row scroll follows, both from the same position and
     * offset, so they stay in step. setTitle must have run before this, because the strip's text
     * width map exists only after the tabs are built.
     */
    public void setScroll(int position, float positionOffset) {
        tabStrip.updateIndicator(position, positionOffset);
        int scrollX = calculateScrollX(position, positionOffset);
        scrollTo(scrollX, 0);
    }

    /**
     * 计算水平方向的位移
     *
     * @param position       游标的当前位置
     */
    private int calculateScrollX(int position, float positionOffset) {
        int scrollX = 0;
        // In mode 110 the row is scrolled so that a point moving from the middle of the current
        // cell toward the middle of the next sits at the view's center. Example: current cell left
        // 400 and width 200, next width 200, offset 0.5, view width 1080: (200 + 200) * 0.5 * 0.5
        // = 100, plus 400 + 100 - 540, gives 60.
        if (mode == 110) {
            View cView = tabStrip.getChildAt(position);
            View nView = null;
            // At the last cell there is no next cell, so nWidth stays 0 and the offset moves only
            // across half of the current width.
            if (position + 1 < tabStrip.getChildCount()) {
                nView = tabStrip.getChildAt(position + 1);
            }

            int cWidth = 0;
            int nWidth = 0;

            if (cView != null) {
                cWidth = cView.getWidth();

            }
            if (nView != null) {
                nWidth = nView.getWidth();
            }
            scrollX = (int) ((cWidth + nWidth) * positionOffset * 0.5f) + cView.getLeft() + cView.getWidth() / 2 - getWidth() / 2;
        }
        return scrollX;

    }

    /**
     * 设置title值
     */
    public void setTitle(List<String> titles) {
        tabStrip.setTitles(titles);
    }

    /**
     * 设置title值
     */
    public void setTitle(String[] titles) {
        tabStrip.setTitles(titles);
    }


    /**
     * The listener is read when a cell is clicked, not when the tabs are built, so it can be set
     * before or after setTitle.
     */
    public void setOnItemClickListener(ItemClickListener ci) {
        this.clickListener = ci;
    }

    public static interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Lays out the tab cells horizontally and paints the underline over them; count, textWidths
     * and itemWidth feed the underline's position and length.
     */
    class IndicatorStrip extends LinearLayout {
        private int defaultColor = 0xffda6666;
        /**
         * 画笔对象
         */
        Paint indicatorPaint = new Paint();
        Paint linePaint = new Paint();
        /**
         * 指示条宽度
         */
        private float lineWidth;
        /**
         * 游标当前的偏移量
         */
        private float translationX;
        private List<String> titles;
        private int count;
        private HashMap<Integer, Float> textWidths = null;
        /**
         * One cell's share of the strip: the strip width divided by count, set in onSizeChanged.
         */
        private float itemWidth;
        private int lineHeight;
        private int margin;
        private int screenWidth;

        public IndicatorStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
            // lineHeight is both the underline's stroke width and its distance from the bottom
            // edge; margin is applied on all four sides of every cell.
            lineHeight = DensityUtils.dip2px(context, 2);
            margin = DensityUtils.dip2px(context, 3);
            screenWidth = ViewUtils.screenWidth;
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setColor(defaultColor);
            indicatorPaint.setStrokeWidth(lineHeight);

            linePaint.setAntiAlias(true);
            linePaint.setColor(0xffdddddd);
        }

        public IndicatorStrip(Context context) {
            this(context, null);
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            // Before titles are set count is 0, and forcing it to 1 avoids a division by zero; w /
            // count is integer division.
            if (count == 0) {
                count = 1;
            }
            itemWidth = w / count;
        }

        /**
         * Keeps the caller's list itself and rebuilds every cell from it.
         */
        public void setTitles(List<String> titles) {
            this.titles = titles;
            count = titles.size();
            buildTabs();
        }

        /**
         * Copies the array into a new list, then rebuilds the cells the same way as the list
         * version.
         */
        public void setTitles(String[] titls) {
            this.titles = new ArrayList<>();
            for (String s : titls) {
                this.titles.add(s);
            }
            count = titls.length;
            buildTabs();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Drawn after the children, so the underline sits on top of the titles. The canvas is
            // moved to the underline's left edge and to lineHeight above the bottom, then restored
            // so later drawing is not shifted.
            super.dispatchDraw(canvas);
            canvas.save();
            canvas.translate(translationX, getHeight() - lineHeight);
            canvas.drawLine(0, 0, lineWidth, 0, indicatorPaint);
            canvas.restore();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws a light gray base line along the bottom, as wide as the screen.
            canvas.drawLine(0, getHeight() - lineHeight, screenWidth, getHeight(), linePaint);
        }

        /**
         * @param position       被选中的tab坐标
         * @param positionOffset 偏移百分比
         */
        public void updateIndicator(int position, float positionOffset) {
            // The underline is as long as the current title's text and slides across whole cells,
            // then is centered in a cell. Example: strip 1080, 4 titles, itemWidth 270, position
            // 1, offset 0.5, text 60: 270 * 1.5 = 405, plus (270 - 60) / 2 = 105, gives 510.
            lineWidth = textWidths.get(position);
            translationX = getWidth() / count * (position + positionOffset) + (itemWidth - lineWidth) / 2;
            invalidate();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        /**
         * 创建tab布局
         */
        private void buildTabs() {
            // On a rebuild the old cells and their width map are dropped, so indexes start again
            // from 0.
            if (this.getChildCount() > 0) {
                this.removeAllViews();
                textWidths.clear();
                textWidths = null;
            }
            textWidths = new HashMap<>();
            int titleSize = titles.size();
            for (int i = 0; i < titleSize; i++) {
                RelativeLayout itemRl = new RelativeLayout(getContext());

                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(margin, margin, margin, margin);
                // Up to four titles share the screen width; with more, each cell is a quarter of
                // the screen and the row scrolls. Example: screen 1080, margin 9, six titles give
                // 270 - 18 = 252 per cell.
                if (titleSize > 4) {
                    params.width = screenWidth / 4 - margin * 2;
                } else {
                    params.width = screenWidth / titleSize - margin * 2;
                }
                itemRl.setLayoutParams(params);
                itemRl.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                TextView tv = new TextView(getContext());
                // selectTab finds the title inside each cell by this tag.
                tv.setTag("textview");
                LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setGravity(Gravity.CENTER);
                String title = titles.get(i);
                // This measured width becomes the underline length for this index in
                // updateIndicator.
                float width = tv.getPaint().measureText(title);
                textWidths.put(i, width);
                tv.setText(title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setLayoutParams(param);
                itemRl.addView(tv);
                // A final copy of the loop index is captured, so each click handler reports its
                // own cell.
                final int position = i;
                itemRl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position);
                        }
                    }
                });

                this.addView(itemRl);
            }
        }

        /**
         * Colors the title at pos with the first color and all others with the second; a pos
         * outside the range leaves every title in the second color.
         */
        public void selectTab(int pos) {
            try {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        View tabView = child.findViewWithTag("textview");
                        if (tabView != null) {
                            if (tabView instanceof TextView) {
                                TextView tv = (TextView) tabView;
                                if (pos == i) {
                                    tv.setTextColor(textColors[0]);
                                } else {
                                    tv.setTextColor(textColors[1]);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Index 0 is the color of the selected title, index 1 the color of the others.
         */
        private int[] textColors = new int[]{0xffda6666, 0xff9c9c9c};

    }
}
