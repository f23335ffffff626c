/*
 * Builds a drawing overlay in code: a full-height canvas view on the left, a 50dp-wide vertical
 * tool column on the right, and a close button in the bottom-right corner. Each tool, color or
 * size click does two things in step: it swaps the button icons to show the selection and pushes
 * the same setting into the canvas view, which holds the mode, color and size itself. show() asks
 * the canvas to rebuild its bitmap and picks a white or transparent background before making the
 * overlay visible. The close button hides the overlay and then notifies the optional
 * CloseListener. Defaults are applied once, at the end of construction.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldarix.jiupaiteacher.R;
import seldarix.mobile.seldarix.utils.DensityUtils;

public class FollowTimePractiseDrawPicLayout extends RelativeLayout {

    /**
     * These are compile-time constants so they can serve as case labels in updateColorIcons. Each
     * must stay distinct, and a new pen color needs a matching case there or its icons will not
     * change.
     */
    private static final int blueColor = -11956255;// 蓝色
    private static final int redColor  = -2464154;// 红色
    private static final int blackColor  = -11908790;// 黑色

    /**
     * Stroke widths in pixels for the three size-bar positions. They stay zero until resetDefaults
     * converts 16, 8 and 2 dp, so the size-bar click handler depends on that call having run.
     */
    private int largePenSize;
    private int mediumPenSize;
    private int smallPenSize;

    private LinearLayout toolPanel;
    private ImageView pencilButton;
    private ImageView eraserButton;
    private ImageView blueButton;
    private ImageView redButton;
    private ImageView blackButton;
    private JindutiaoView sizeBar;
    private ImageView  filterButton;

    private ImageView closeButton;


    /**
     * Holds the real drawing state (mode, color, size, bitmap). This class mirrors the selection
     * in its icons and reads back only the mode.
     */
    private FollowTimePractiseDrawPicView drawView;

    private int topPadding;
    private int itemSpacing;
    private CloseListener listener;
    private boolean whiteBackground;


    private Context context;

    public FollowTimePractiseDrawPicLayout(Context context) {
        super(context);
        this.initViews(context);
    }


    public FollowTimePractiseDrawPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    /**
     * Order matters here. The canvas is added first and the tool column and close button after it,
     * so the later children sit above the canvas in both drawing and touch order. resetDefaults
     * runs last because it touches the size bar and the canvas, which must exist by then.
     */
    private void initViews(Context context) {
        this.context = context;
        this.topPadding = DensityUtils.dip2px(context, 30.0F);
        this.itemSpacing = DensityUtils.dip2px(context, 10.0F);
        this.drawView = new FollowTimePractiseDrawPicView(context);
        // Fills the parent except for a 50dp right margin. That margin equals the tool column's
        // width, so the canvas and the tools never overlap.
        RelativeLayout.LayoutParams drawViewParams = new RelativeLayout.LayoutParams(-1, -1);
        drawViewParams.rightMargin = DensityUtils.dip2px(context, 50.0F);
        this.drawView.setLayoutParams(drawViewParams);
        this.addView(drawView);
        this.toolPanel = new LinearLayout(context);
        RelativeLayout.LayoutParams toolLayoutParams=new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50.0F),-1);
        toolLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 30dp top padding pushes the first button down. Each button below it is separated by
        // itemSpacing, applied as its top margin.
        this.toolPanel.setPadding(0,topPadding,0,0);
        this.toolPanel.setLayoutParams(toolLayoutParams);
        this.toolPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.toolPanel.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.toolPanel);
        // Consume clicks so they do not reach the drawing area
        this.toolPanel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });



        this.pencilButton = new ImageView(context);
        this.pencilButton.setId(this.pencilButton.hashCode());
        // Every tool button is a 30dp square centered in the 50dp column. The pencil comes first,
        // so it gets no top margin, and it starts with the same icon that updateToolIcons(1) sets,
        // matching the default pen mode.
        LinearLayout.LayoutParams pencilButtonParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 30.0F), DensityUtils.dip2px(context, 30.0F));
        this.pencilButton.setLayoutParams(pencilButtonParams);
        this.pencilButton.setImageResource(R.drawable.huabi_s);
        this.pencilButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.toolPanel.addView(this.pencilButton);

        this.eraserButton = new ImageView(context);
        LinearLayout.LayoutParams eraserButtonParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 30.0F), DensityUtils.dip2px(context, 30.0F));
        eraserButtonParams.topMargin=this.itemSpacing;
        this.eraserButton.setLayoutParams(eraserButtonParams);
        this.eraserButton.setImageResource(R.drawable.xiangpi_n);
        this.eraserButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.toolPanel.addView(this.eraserButton);

        this.blueButton = new ImageView(context);
        LinearLayout.LayoutParams blueButtonParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 30.0F), DensityUtils.dip2px(context, 30.0F));
        blueButtonParams.topMargin=this.itemSpacing;
        this.blueButton.setLayoutParams(blueButtonParams);
        this.blueButton.setImageResource(R.drawable.lanse_s);
        this.blueButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.toolPanel.addView(this.blueButton);

        this.redButton = new ImageView(context);
        LinearLayout.LayoutParams redButtonParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 30.0F), DensityUtils.dip2px(context, 30.0F));
        redButtonParams.topMargin=this.itemSpacing;
        this.redButton.setLayoutParams(redButtonParams);
        this.redButton.setImageResource(R.drawable.hongse_n);
        this.redButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.toolPanel.addView(redButton);


        this.blackButton = new ImageView(context);
        LinearLayout.LayoutParams blackButtonParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 30.0F), DensityUtils.dip2px(context, 30.0F));
        blackButtonParams.topMargin=this.itemSpacing;
        this.blackButton.setLayoutParams(blackButtonParams);
        this.blackButton.setImageResource(R.drawable.heise_n);
        this.blackButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.toolPanel.addView(blackButton);


        // A 20x60dp bar below the color buttons. Its marker position is the only record in this
        // class of the chosen pen size, and each click reads it back.
        this.sizeBar = new JindutiaoView(context);
        LinearLayout.LayoutParams sizeBarParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 60.0F));
        sizeBarParams.topMargin=this.itemSpacing;
        this.sizeBar.setLayoutParams(sizeBarParams);
        toolPanel.addView(this.sizeBar);
        this.sizeBar.setCW(DensityUtils.dip2px(context, 5.0F));



        // Used only by the pencil button. It switches to pen mode (1) only when the canvas is not
        // already in it, so repeated pencil taps do nothing. The eraser handler has no such check
        // and reapplies mode 2 on every tap.
        OnClickListener toolbarButtonListener=new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (FollowTimePractiseDrawPicLayout.this.drawView.getmMode() != 1) {
                    FollowTimePractiseDrawPicLayout.this.updateToolIcons(1);
                    FollowTimePractiseDrawPicLayout.this.drawView.setMode(1);
                }
            }
        };

        this.pencilButton.setOnClickListener(toolbarButtonListener);
        this.eraserButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                FollowTimePractiseDrawPicLayout.this.updateToolIcons(2);
                FollowTimePractiseDrawPicLayout.this.drawView.setMode(2);
            }
        });

        // Each color button updates the icons first and then the canvas paint, using the same
        // constant, so icon state and pen color stay aligned. Choosing a color does not leave
        // eraser mode. The new color affects only later strokes.
        this.blueButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                FollowTimePractiseDrawPicLayout.this.updateColorIcons(FollowTimePractiseDrawPicLayout.blueColor);
                FollowTimePractiseDrawPicLayout.this.drawView.setPenColor(FollowTimePractiseDrawPicLayout.blueColor);
            }
        });
        this.redButton  .setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                FollowTimePractiseDrawPicLayout.this.updateColorIcons(FollowTimePractiseDrawPicLayout.redColor);
                FollowTimePractiseDrawPicLayout.this.drawView.setPenColor(FollowTimePractiseDrawPicLayout.redColor);
            }
        });
        this.blackButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                FollowTimePractiseDrawPicLayout.this.updateColorIcons(FollowTimePractiseDrawPicLayout.blackColor);
                FollowTimePractiseDrawPicLayout.this.drawView.setPenColor(FollowTimePractiseDrawPicLayout.blackColor);
            }
        });


        // Cycles the pen size: 0 -> 1 (medium), 1 -> 2 (small), otherwise -> 0 (large)
        this.sizeBar.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // The marker position and the pen size are always set together, so the bar shows
                // the size in use. Starting from the default center position, taps give small,
                // then large, then medium, and the cycle repeats.
                if(FollowTimePractiseDrawPicLayout.this.sizeBar.getPType() == sizeBar.POSITION_TOP) {
                    FollowTimePractiseDrawPicLayout.this.sizeBar.setPType(sizeBar.POSITION_CENTER);
                    FollowTimePractiseDrawPicLayout.this.drawView.setPenSize(mediumPenSize);
                }else if(FollowTimePractiseDrawPicLayout.this.sizeBar.getPType() == sizeBar.POSITION_CENTER) {
                    FollowTimePractiseDrawPicLayout.this.sizeBar.setPType(sizeBar.POSITION_BOTTOM);
                    FollowTimePractiseDrawPicLayout.this.drawView.setPenSize(smallPenSize);
                }else {
                    FollowTimePractiseDrawPicLayout.this.sizeBar.setPType(sizeBar.POSITION_TOP);
                    FollowTimePractiseDrawPicLayout.this.drawView.setPenSize(largePenSize);
                }

            }
        });


        // 关闭按钮
        this.closeButton = new ImageView(context);
        // A 30dp square pinned bottom-right with 23dp and 10dp margins. The 10dp right margin
        // centers it in the 50dp tool column (10 + 30 + 10 = 50). Because it is added after the
        // column, it is drawn over the column and gets touches there first.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 30.0F), DensityUtils.dip2px(context, 30.0F));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.bottomMargin=DensityUtils.dip2px(context, 23.0F);
        closeParams.rightMargin=DensityUtils.dip2px(context, 10.0F);
        this.closeButton.setLayoutParams(closeParams);
        this.closeButton.setImageResource(R.drawable.hongseguanbi);
        this.closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.addView(this.closeButton);

        this.closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                // Hides before notifying, so the listener sees the overlay already gone. With no
                // listener set, the button only hides the overlay.
                FollowTimePractiseDrawPicLayout.this.hide();
                if (FollowTimePractiseDrawPicLayout.this.listener != null) {
                    FollowTimePractiseDrawPicLayout.this.listener.close();
                }
            }
        });

        this.resetDefaults();
    }

    /**
     * GONE removes the overlay from layout. The drawn bitmap survives until the next show() call
     * replaces it.
     */
    public void hide()
    {
        this.setVisibility(View.GONE);
    }


    /**
     * Once the canvas has been laid out, each call starts from a blank sheet, because
     * prepareCanvas replaces its bitmap; before the first layout, onLayout creates the bitmap
     * instead. The flag chooses an opaque white background or a fully transparent one that lets
     * whatever is behind the overlay show through.
     */
    public void show(boolean whiteBackground)
    {
        this.drawView.prepareCanvas();
        if(whiteBackground) {
            this.drawView.setBackgroundColor(0xffffffff);
        }else {
            this.drawView.setBackgroundColor(0x00ffffff);
        }
        this.whiteBackground = whiteBackground;
        setVisibility(View.VISIBLE);
    }



    /**
     * Only mode 1 selects the pencil icon; any other value, not just 2, highlights the eraser.
     */
    private void updateToolIcons(int mode)
    {
        if (mode == 1)
        {
            this.pencilButton.setImageResource(R.drawable.huabi_s);
            this.eraserButton.setImageResource(R.drawable.xiangpi_n);
        }
        else
        {
            this.pencilButton.setImageResource(R.drawable.huabi_n);
            this.eraserButton.setImageResource(R.drawable.xiangpi_s);
        }

    }


    /**
     * Marks exactly one of the three color buttons as selected. A color that matches no case
     * leaves every icon unchanged.
     */
    private void updateColorIcons(int color)
    {
        switch (color)
        {
            case FollowTimePractiseDrawPicLayout.blackColor:
                this.blueButton.setImageResource(R.drawable.lanse_n);
                this.redButton.setImageResource(R.drawable.hongse_n);
                this.blackButton.setImageResource(R.drawable.heise_s);
                break;
            case FollowTimePractiseDrawPicLayout.blueColor:
                this.blueButton.setImageResource(R.drawable.lanse_s);
                this.redButton.setImageResource(R.drawable.hongse_n);
                this.blackButton.setImageResource(R.drawable.heise_n);
                break;

            case FollowTimePractiseDrawPicLayout.redColor:
                this.blueButton.setImageResource(R.drawable.lanse_n);
                this.redButton.setImageResource(R.drawable.hongse_s);
                this.blackButton.setImageResource(R.drawable.heise_n);
                break;
        }
    }

    /**
     * Sets the three pen sizes and applies the starting state: pen mode, the blue constant, and
     * medium size with the size-bar marker at center. The icons and the canvas receive the same
     * values, so the first visible state matches what the canvas will draw.
     */
    private void resetDefaults()
    {
        this.largePenSize  = DensityUtils.dip2px(context, 16.0F) ;
        this.mediumPenSize = DensityUtils.dip2px(context, 8.0F)  ;
        this.smallPenSize  = DensityUtils.dip2px(context, 2.0F)  ;
        this.updateToolIcons(1);
        if (this.drawView != null)
        {
            this.drawView.setMode(1);
            this.drawView.setPenColor(FollowTimePractiseDrawPicLayout.blueColor);
            this.drawView.setPenSize(mediumPenSize);
        }
        this.updateColorIcons(FollowTimePractiseDrawPicLayout.blueColor);
        this.sizeBar.setPType(this.sizeBar.POSITION_CENTER);
    }

    /**
     * Package-private callback, invoked after the close button has hidden the overlay.
     */
    interface CloseListener {
        void close();
    }

    /**
     * Replaces any earlier listener; passing null turns the notification off.
     */
    public void setFollowTimePractiseDrawPicLayoutListener(CloseListener listener)
    {
        this.listener = listener;
    }

}
