/*
 * Shows a scrollable row of title tabs with an underline that grows from one title to the next as
 * a paging offset changes. The outer scroll view holds a TabStrip that builds a wrap-content cell
 * for each title. computeMargin measures all titles and either spreads them over the screen with
 * mode 111, or uses a fixed 15 dp margin with mode 110 so that setScroll keeps the current tab
 * centered. updateIndicator places the underline from the measured text widths and the margin, and
 * depends on selectTab having recorded the selected index. Titles must be set before setScroll,
 * because the width map is built only then.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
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
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ScreenUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MTabLayout extends HorizontalScrollView {
    private TabClickListener clickListener;
    private TabStrip tabStrip;
    /**
     * computeMargin overwrites this whenever titles are set, so a value passed to setMode earlier
     * does not last; only 110 scrolls the row.
     */
    private int mode = 111;

    public MTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        tabStrip = new TabStrip(context);
        tabStrip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabStrip);
    }

    public MTabLayout(Context context) {
        this(context, null);
    }

    public MTabLayout(Context context, AttributeSet attrs) {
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
     * offset.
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
        // Centers a point that moves from the middle of the current cell toward the middle of the
        // next. Example: current cell left 800 and width 200, next width 200, offset 0.5, view
        // 1080: (200 + 200) * 0.5 * 0.5 = 100, plus 800 + 100 - 540, gives 460.
        if (mode == 110) {
            View cView = tabStrip.getChildAt(position);
            View nView = null;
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
     * The listener is read at click time, so it can be set before or after the titles.
     */
    public void setOnItemClickListener(TabClickListener ci) {
        this.clickListener = ci;
    }

    public static interface TabClickListener {
        void onTabClick(int pos);
    }

    /**
     * Cells are wrap-content, so each tab is as wide as its text plus the margin on both sides.
     * The strip's own left and right padding equal that margin, which getOffsetBefore relies on.
     */
    class TabStrip extends LinearLayout {
        private int defaultColor = 0xffda6666;
        /**
         * 画笔对象
         */
        Paint indicatorPaint = new Paint();
        Paint linePaint = new Paint();
        private float lineEnd;
        /**
         * 游标当前的偏移量
         */
        private float translationX;
        private List<String> titles;
        private int count;
        private HashMap<Integer, Float> textWidths = null;
        private float itemWidth;
        private int lineHeight;
        private int margin;
        private int screenWidth;
        /**
         * padding is 15 dp in pixels: the gap on each side used when measuring titles, and the
         * margin used when they do not fit.
         */
        private int padding;
        /**
         * Set by selectTab; updateIndicator compares the paging position with it to choose how the
         * underline stretches.
         */
        private int selectedPosition;

        public TabStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
            lineHeight = DensityUtils.dip2px(context, 2);
            padding = DensityUtils.dip2px(context, 15);
            screenWidth = ViewUtils.screenWidth;
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setColor(defaultColor);
            indicatorPaint.setStrokeWidth(lineHeight);
            linePaint.setAntiAlias(true);
            linePaint.setColor(0xffdddddd);
        }

        public TabStrip(Context context) {
            this(context, null);
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            if (count == 0) {
                count = 1;
            }
            itemWidth = w / count;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
            count = titles.size();
            buildTabs();
        }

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
            super.dispatchDraw(canvas);
            canvas.save();
            canvas.translate(translationX, getHeight() - lineHeight);
            canvas.drawLine(0, 0, lineEnd, 0, indicatorPaint);
            canvas.restore();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawLine(0, getHeight() - lineHeight, screenWidth, getHeight(), linePaint);
        }

        float currentTextWidth;

        /**
         * @param position       被选中的tab坐标
         * @param positionOffset 偏移百分比
         */
        public void updateIndicator(int position, float positionOffset) {
            // The line starts at a title's left text edge and runs to the right text edge of the
            // farthest tab it covers. If position is before the selected tab, the start slides
            // toward the selected tab while the length shrinks: at offset 0 it spans both titles,
            // at offset 1 only the selected one. Otherwise the start stays at position and the
            // length grows by the next title plus the gap, so at offset 1 it spans both.
            currentTextWidth = textWidths.get(position);
            if (position < selectedPosition) {
                translationX = (currentTextWidth + margin * 2) * positionOffset + getOffsetBefore(position);
                lineEnd = textWidths.get(selectedPosition) + (currentTextWidth + margin * 2) * (1 - positionOffset);
            } else {
                translationX = getOffsetBefore(position);
                // At the last tab there is no next width, so the current title's width is used
                // instead.
                Float nextTextWidth = textWidths.get(position + 1);
                lineEnd = currentTextWidth + ((nextTextWidth != null ? nextTextWidth : currentTextWidth) + margin * 2) * positionOffset;
            }
            LogUtils.logError("mtab", "mTranslationX:" + translationX + "  offset:" + positionOffset + "  getWidth():" + getWidth() + "  dlw:" + currentTextWidth + "  position:" + position + "  mG:" + margin);
            invalidate();
        }

        /**
         * Left text edge of tab pos: the strip padding, plus each earlier tab's margin, text and
         * margin, plus this tab's left margin. That equals the text widths before pos plus 2 *
         * margin * (pos + 1). Example: margin 20 and widths 60 and 80 give, for pos 2, 140 + 120 =
         * 260.
         */
        private float getOffsetBefore(int pos) {
            float widthSum = 0;
            for (int i = 0; i < pos; i++) {
                widthSum += textWidths.get(i);
            }
            return (widthSum + margin * 2 * (pos + 1));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        /**
         * 创建tab布局
         */
        private void buildTabs() {
            if (this.getChildCount() > 0) {
                this.removeAllViews();
                textWidths.clear();
                textWidths = null;
            }
            textWidths = new HashMap<>();
            int titleSize = titles.size();
            // The margin is chosen before any cell is built, because every cell and the strip
            // padding use it.
            int margins = computeMargin(titles);
            this.margin = margins;
            LogUtils.logError("mtab", "margins:" + margins + "count:" + titleSize);
            for (int i = 0; i < titleSize; i++) {
                RelativeLayout itemRl = new RelativeLayout(getContext());
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(margins, 0, margins, 0);
                itemRl.setLayoutParams(params);
                itemRl.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                TextView tv = new TextView(getContext());
                tv.setTag("textview");
                LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setGravity(Gravity.CENTER);
                String title = titles.get(i);
                // Text size is set before measuring, so the stored width matches the displayed
                // text.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                float width = tv.getPaint().measureText(title);
                textWidths.put(i, width);
                tv.setText(title);
                tv.setLayoutParams(param);
                itemRl.addView(tv);
                final int position = i;
                itemRl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onTabClick(position);
                        }
                    }
                });
                // The values are the same on each pass; they make the first tab start one margin
                // in from the strip edge.
                setPadding(margins, 0, margins, 0);
                this.addView(itemRl);
            }
        }

        private int totalWidth;

        private int computeMargin(List<String> titles) {
            float width = 0;
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            TextPaint paint = tv.getPaint();
            for (int i = 0; i < titles.size(); i++) {
                // Each title adds its text width plus padding on both sides. Example: padding 45
                // and three titles of 60 each give 3 * 150 = 450.
                width = padding + (paint.measureText(titles.get(i)) + (padding + width));
            }
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            int result;
            // If everything fits, the spare width is shared out. textWidth is the text alone,
            // spareWidth the leftover, and each cell gets spareWidth / (n + 1) / 2 on each side.
            // Example: screen 1080, text 180, three titles gives 900 / 4 = 225, then 112.
            if (width <= screenWidth) {//narrow_align_parent
                MTabLayout.this.setMode(111);
                totalWidth = screenWidth;
                float textWidth = (width - padding * 2 * titles.size());//内容
                float spareWidth = (totalWidth - textWidth);//margin
                result = (int) (spareWidth / (titles.size() + 1)) / 2;
            } else {
                // When the titles are too wide for the screen, the fixed padding becomes the
                // margin, and mode 110 lets setScroll center the current tab.
                MTabLayout.this.setMode(110);
                totalWidth = (int) width;
                result = padding;
            }
            return result;
        }

        /**
         * Records pos for updateIndicator before recoloring; the title at pos gets the first color
         * and the rest the second.
         */
        public void selectTab(int pos) {
            selectedPosition = pos;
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

        private int[] textColors = new int[]{0xffda6666, 0xff9c9c9c};

    }
}
