/*
 * Shows text cut to a fixed number of lines, with a toggle below it that animates the container's
 * height between the collapsed and full text. The text view and the toggle are looked up by id
 * once inflation finishes. setText marks the text for remeasuring, and the next onMeasure measures
 * the full text, stores the expanded height, clips the text if collapsed, and after layout stores
 * the collapsed height and the extra gap. A click on the toggle flips the state, updates the
 * label, drawable and listener, then runs ExpandAnimation from the current height to the stored
 * target. Touches are intercepted while the animation runs.
 */
package seldarix.m.seldarix.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class ExpandableTextView extends LinearLayout {
    /**
     * Taken from the styled attributes, with defaults of 3 lines and 500 ms.
     */
    int collapsedLines = 0;
    int animDuration = 0;


    TextView sourceTextView;
    TextView expandTextView;
    /**
     * Set by setText so that onMeasure runs its multi-pass measurement once for each new text.
     */
    boolean needsMeasure = false;
    int expandedHeight = 0;
    boolean collapsed = true;
    int collapsedHeight = 0;
    /**
     * Height of the container beyond the text view, meaning the toggle plus padding. It is added
     * to the target when expanding and subtracted from the text's maximum height during the
     * animation.
     */
    int paddingOffset = 0;
    ExpandListener listener;
    boolean animating = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        // The attributes are read by index: 0 is the collapsed line count and 1 is the animation
        // duration.
        collapsedLines = ta.getInteger(0, 3);
        animDuration = ta.getInteger(1, 500);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must be present among the inflated children, because the toggle is used
        // immediately below.
        sourceTextView = (TextView) this.findViewById(R.id.id_source_textview);
        expandTextView = (TextView) this.findViewById(R.id.id_expand_textview);
        expandTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The flag now holds the new state, so true means the user has just collapsed the
                // text. The listener receives true on collapse and false on expand.
                collapsed = !collapsed;
                final ExpandAnimation expandAnimation;
                if (collapsed) {
                    expandTextView.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.xialajiantou);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    expandTextView.setCompoundDrawables(null,null,drawable,null);
                    if (listener != null) {
                        listener.onExpandChanged(true);
                    }
                    // Shrinks from the current height to the collapsed height recorded after the
                    // last measure.
                    expandAnimation = new ExpandAnimation(getHeight(), collapsedHeight);
                } else {
                    expandTextView.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.xiangshangjiantou);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    expandTextView.setCompoundDrawables(null,null,drawable,null);
                    if (listener != null) {
                        listener.onExpandChanged(false);
                    }
                    // Grows to the full text height plus the gap taken by the toggle and padding.
                    expandAnimation = new ExpandAnimation(getHeight(), expandedHeight + paddingOffset);
                }
                expandAnimation.setFillAfter(true);
                expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                    public void onAnimationRepeat(Animation animation) {
                    }
                    public void onAnimationEnd(Animation animation) {
                        // The last transformation step already wrote the final height into the
                        // layout params, so clearing the animation does not change the size.
                        clearAnimation();
                        animating = false;
                    }
                });
                // Stops any running animation so that a quick second tap starts from the height
                // reached so far.
                ExpandableTextView.this.clearAnimation();
                ExpandableTextView.this.startAnimation(expandAnimation);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, all touches go to this container, so the children receive none.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Nothing extra is done unless the text has changed since the last full pass.
        if (getVisibility() == GONE || !needsMeasure) {
            return;
        }
        needsMeasure = false;
        // The toggle is hidden and the line limits are removed, then the view is remeasured so the
        // text reports its full line count.
        expandTextView.setVisibility(View.GONE);
        sourceTextView.setMinLines(0);
        sourceTextView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits within the collapsed lines needs no toggle, so the toggle stays hidden.
        if (sourceTextView.getLineCount() <= collapsedLines) {
            return;
        }
        expandedHeight = measureTextHeight(sourceTextView);

        if (collapsed) {
            sourceTextView.setLines(collapsedLines);
        }
        expandTextView.setVisibility(View.VISIBLE);
        // Remeasures with the toggle visible and the text clipped, so the measured height is the
        // collapsed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // Posted so the heights are read after layout has given both views their real sizes.
            sourceTextView.post(new Runnable() {
                public void run() {
                    paddingOffset = getHeight() - sourceTextView.getHeight();
                    collapsedHeight = getMeasuredHeight();
                }
            });
        }
    }

    private int measureTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // The top of the line just past the last line is the bottom of the text. For example, 5
        // lines of 40 px give 200, and the compound paddings are then added.
        int height = layout.getLineTop(textView.getLineCount());
        height += textView.getCompoundPaddingBottom() + textView.getCompoundPaddingTop();
        return height;
    }

    public void setText(String text) {
        // The flag is set before the text changes, so the layout pass that follows does the full
        // remeasure.
        needsMeasure = true;
        sourceTextView.setText(text);
    }

    public void setText(String text, boolean isCollapsed) {
        this.collapsed = isCollapsed;
        if (isCollapsed){
            expandTextView.setText("展开");
            Drawable drawable = getResources().getDrawable(R.drawable.xialajiantou);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            expandTextView.setCompoundDrawables(null,null,drawable,null);
        }else {
            expandTextView.setText("收起");
            Drawable drawable = getResources().getDrawable(R.drawable.xiangshangjiantou);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            expandTextView.setCompoundDrawables(null,null,drawable,null);
        }
        clearAnimation();
        setText(text);
        // Returning to wrap content keeps a height fixed by an earlier animation from holding the
        // old size.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    private class ExpandAnimation extends Animation {
        int startHeight = 0;
        int endHeight = 0;

        public ExpandAnimation(int startHeight, int endHeight) {
            setDuration(animDuration);
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation between the two heights; for example, 300 to 500 at 0.5 gives
            // 400.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The gap is subtracted so the text plus the toggle fit into the new container height.
            sourceTextView.setMaxHeight(newHeight - paddingOffset);
            getLayoutParams().height = newHeight;
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }
}
