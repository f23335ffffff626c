/*
 * Builds the practice control panel from layout_ftp_control: playback buttons, a progress bar, and
 * side panels for speed, volume, the metronome, drawing and the course list, all hidden at first.
 * Most taps go to one PracticeCallback given through setFollowTimePractiseControlListener, which
 * also passes that callback to the speed and volume panels. setDataToList takes the lesson items
 * and current position, works out the previous and next indices, and wires the prev/next bar and
 * the course list to ask the callback for those items. hideOtherPanels keeps the speed, volume,
 * metronome and course-list panels mutually exclusive, and release drops the callback and releases
 * child views.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.views.CourseNextAndPreLayout;
import seldarix.m.seldarix.common.views.MProgressBar;
import seldarix.m.seldarix.models.PrepareLessonsModel;
import seldarix.mobile.seldarix.utils.CommonUtil;

/**
 * 跟时训练控制面板
 */

public class FollowTimePractiseControl extends RelativeLayout {

    /**
     * Public so the enclosing practice layout can drive these widgets directly.
     */
    public MProgressBar progressBar;
    public ImageView backButton,
            repeatButton,
            toolButton, playButton, speedButton, volumeButton, menuButton, epicButton, newEpicButton;
    private Context context;
    public FollowTimePractiseSpeedControl speedControl;
    public FollowTimePractiseVolumeControl volumeControl;
    public FollowTimePractiseJiePaiQiControl jiePaiQiControl;
    public FollowTimePractiseDrawPicLayout drawPicLayout;
    public FollowTimePractiseCourseList courseList;
    /**
     * position plus or minus one, computed only for lists of two or more items; the click handlers
     * bound-check them before use.
     */
    private int nextIndex;
    private int prevIndex;
    public CourseNextAndPreLayout nextAndPreLayout;
    /**
     * Null until a callback is set and again after release; every use checks for null.
     */
    private PracticeCallback listener;
    public LinearLayout bottomControl;
    /**
     * Shown when the current item is the last one; tapping it asks the callback to finish.
     */
    public TextView overCourseText;
    /**
     * Hidden while the drawing layout is open and shown again when that layout closes.
     */
    public RelativeLayout drawPicContainer;

    public FollowTimePractiseControl(Context context) {
        super(context);
        initView(context);
    }

    public FollowTimePractiseControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ftp_control, this, true);
        progressBar = (MProgressBar) view.findViewById(R.id.mpb);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        bottomControl = (LinearLayout) view.findViewById(R.id.ll_btm_control);
        toolButton = (ImageView) view.findViewById(R.id.iv_jpq_tool);
        repeatButton = (ImageView) view.findViewById(R.id.iv_repeat);
        playButton = (ImageView) view.findViewById(R.id.iv_play);
        speedButton = (ImageView) view.findViewById(R.id.iv_speed);
        volumeButton = (ImageView) view.findViewById(R.id.iv_volume);
        overCourseText = (TextView) view.findViewById(R.id.tv_over_course);
        // Calling findViewById on this or on view reaches the same tree, because inflating with
        // attachToRoot true returns this container.
        drawPicContainer = (RelativeLayout) findViewById(R.id.rl_content);
        menuButton = (ImageView) findViewById(R.id.iv_menu);
        epicButton = (ImageView) findViewById(R.id.iv_epic);
        newEpicButton = (ImageView) findViewById(R.id.iv_new_epic);
        speedControl = (FollowTimePractiseSpeedControl) view.findViewById(R.id.ftpsc);
        volumeControl = (FollowTimePractiseVolumeControl) view.findViewById(R.id.ftpvc);
        jiePaiQiControl = (FollowTimePractiseJiePaiQiControl) view.findViewById(R.id.ftpjpqc);
        drawPicLayout = (FollowTimePractiseDrawPicLayout) view.findViewById(R.id.ftpdpl);
        courseList = (FollowTimePractiseCourseList) view.findViewById(R.id.ftpcl);
        nextAndPreLayout = (CourseNextAndPreLayout) view.findViewById(R.id.cnap);
        nextAndPreLayout.showButtons();
        speedControl.setVisibility(GONE);
        volumeControl.setVisibility(GONE);
        jiePaiQiControl.setVisibility(GONE);
        drawPicLayout.setVisibility(GONE);
        courseList.hide();
        // Must come last, since the listeners are attached to the views found above.
        bindListeners();
    }

    public void showOverCourse() {
        overCourseText.setVisibility(VISIBLE);
    }

    public void setDataToList(final List<PrepareLessonsModel.DataBean.ItemsBean> items, int position) {
        if (items != null) {
            menuButton.setVisibility(VISIBLE);
            courseList.setDataToList(items, position);
        } else {
            menuButton.setVisibility(GONE);
            epicButton.setVisibility(GONE);
            newEpicButton.setVisibility(GONE);
        }
        // Example: 5 items at position 4 gives prevIndex 3 and nextIndex 5, so previous is
        // enabled, next is not, and the over-course text shows; position -1 gives prevIndex -2 and
        // nextIndex 0.
        if (items != null && items.size() > 1) {
            prevIndex = position - 1;
            nextIndex = position + 1;
            boolean isHasPre = !(prevIndex < 0);
            boolean isHasNext = !(nextIndex >= items.size());
            nextAndPreLayout.setStatus(isHasPre, isHasNext);
            if (nextIndex == items.size()) {
                showOverCourse();
            } else {
                overCourseText.setVisibility(GONE);
            }
            nextAndPreLayout.setKeepVisible(false);
        } else if (items != null && items.size() == 1) {
            // With a single item there is nowhere to move, so the bar is hidden and the
            // over-course text shows at once.
            nextAndPreLayout.setVisibility(GONE);
            showOverCourse();
        } else {
            // A null or empty list hides the bar and leaves the over-course text as it was.
            nextAndPreLayout.setVisibility(GONE);
        }
        nextAndPreLayout.setCourseNextAndPreLayoutLinstener(new CourseNextAndPreLayout.NextPreListener() {
            @Override
            public void onPreClick() {
                if (!CommonUtil.isClickThrottled(500)) {
                    // Rejects a null list and any index outside 0 to size minus 1.
                    if (items == null || prevIndex < 0 || prevIndex >= items.size()) {
                        return;
                    }
                    if (listener != null) {
                        listener.setLessonItems(prevIndex, items);
                    }
                }
            }

            @Override
            public void onNextClick() {
                if (!CommonUtil.isClickThrottled(500)) {
                    // Accepts nextIndex up to and including the item count; a value equal to the
                    // count passes through, and the activity reads it as past the last item and
                    // opens the course detail screen.
                    if (items == null || nextIndex <= 0 || nextIndex > items.size()) {
                        return;
                    }
                    if (listener != null) {
                        listener.setLessonItems(nextIndex, items);
                    }
                }
            }
        });
    }

    /**
     * Closes every toggled panel except the one owned by currentSelect and returns true if any was
     * closed; isShown counts only views whose ancestors are visible too, and the drawing layout is
     * not covered.
     */
    public boolean hideOtherPanels(View currentSelect) {
        boolean result = false;
        if (speedControl.isShown() && (currentSelect != speedButton)) {
            speedControl.setVisibility(GONE);
            result = true;
        }
        if (volumeControl.isShown() && (currentSelect != volumeButton)) {
            volumeControl.setVisibility(GONE);
            result = true;
        }
        if (jiePaiQiControl.isShown() && (currentSelect != toolButton)) {
            jiePaiQiControl.setVisibility(GONE);
            result = true;
        }
        if (courseList.isShown() && (currentSelect != menuButton)) {
            courseList.hide();
            result = true;
        }
        return result;
    }

    public void hideControls() {
        if (bottomControl != null) {
            // INVISIBLE keeps the bar's space in the layout rather than collapsing it.
            bottomControl.setVisibility(INVISIBLE);
        }
    }

    public void showControls() {
        if (bottomControl != null && !bottomControl.isShown()) {
            bottomControl.setVisibility(VISIBLE);
        }
    }

    public void setVolume(float jiepaiqi, float banzou, float yueqi) {
        volumeControl.setVolume(jiepaiqi, banzou, yueqi);
    }

    public void setPlayStatus(boolean isPause) {
        // isPause true shows the play icon and false the stop icon.
        if (isPause) {
            playButton.setImageResource(R.drawable.ftp_play);
        } else {
            playButton.setImageResource(R.drawable.ftp_stop);
        }
    }

    public void resetPlayControls() {
        // INVISIBLE keeps the row's spacing while these four buttons disappear.
        repeatButton.setVisibility(INVISIBLE);
        playButton.setVisibility(INVISIBLE);
        speedButton.setVisibility(INVISIBLE);
        volumeButton.setVisibility(INVISIBLE);
    }

    public void setMpbProgress(float progress) {
        if (progressBar != null) {
            progressBar.setCurNum(progress);
        }
    }

    public void setIvRepeatStatus(boolean isRepeat) {
        if (isRepeat) {
            repeatButton.setImageResource(R.drawable.ms_fanfu_s);
        } else {
            repeatButton.setImageResource(R.drawable.ftp_fanfu);
        }

    }

    public void bindListeners() {

        overCourseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !CommonUtil.isClickThrottled(500)) {
                    listener.finish();
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                } else if (context instanceof Activity) { // no data loaded: the screen still closes
                    ((Activity) context).finish();
                }
            }
        });

        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOtherPanels(repeatButton);
                if (listener != null) {
                    listener.toggleRepeat();
                }
            }
        });


        toolButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the other panels first, then toggles the metronome panel; playback is
                // paused whether the panel opens or closes.
                hideOtherPanels(toolButton);
                if (jiePaiQiControl.isShown()) {
                    jiePaiQiControl.setVisibility(GONE);
                } else {
                    jiePaiQiControl.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.pause();
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jiePaiQiControl != null) {
                    // The metronome panel is reset before play; since the play button owns no
                    // panel, every open panel is then closed.
                    jiePaiQiControl.reset();
                }
                hideOtherPanels(playButton);
                if (listener != null) {
                    listener.start();
                }
            }
        });

        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOtherPanels(volumeButton);
                if (volumeControl.isShown()) {
                    volumeControl.setVisibility(GONE);
                } else {
                    volumeControl.setVisibility(VISIBLE);
                }
            }
        });

        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOtherPanels(speedButton);
                if (speedControl.isShown()) {
                    speedControl.setVisibility(GONE);
                } else {
                    speedControl.setVisibility(VISIBLE);
                }
            }
        });


        drawPicLayout.setFollowTimePractiseDrawPicLayoutListener(new FollowTimePractiseDrawPicLayout.CloseListener() {
            @Override
            public void close() {
                drawPicLayout.setVisibility(GONE);
                drawPicContainer.setVisibility(VISIBLE);
            }
        });


        // Closing needs no action here because the list already hides itself.
        courseList.setFollowTimePractiseCourseListListener(new FollowTimePractiseCourseList.Listener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onItemSelected(int position, List<PrepareLessonsModel.DataBean.ItemsBean> items) {
                // A row picked in the list takes the same setLessonItems path as the prev and next
                // buttons.
                if (listener != null) {
                    listener.setLessonItems(position, items);
                }
            }
        });

        // The two epic buttons differ only in the flag passed to show; both hide the
        // container.
        epicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawPicLayout.show(false);
                drawPicContainer.setVisibility(GONE);
            }
        });

        newEpicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawPicLayout.show(true);
                drawPicContainer.setVisibility(GONE);
            }
        });

        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOtherPanels(menuButton);
                // Always shows the list; it is closed from its own close button or by another
                // panel's button.
                courseList.show();
            }
        });
    }

    public void resetJiePaiQi() {
        if (jiePaiQiControl != null) {
            jiePaiQiControl.reset();
        }
    }

    public void release() {
        // Dropped first so clicks arriving during teardown reach no callback.
        listener = null;
        if (courseList != null) {
            courseList.clearListener();
        }
        if (jiePaiQiControl != null) {
            jiePaiQiControl.release();
        }
        if (nextAndPreLayout != null) {
            nextAndPreLayout.release();
        }
    }

    public void setFollowTimePractiseControlListener(PracticeCallback listener) {
        this.listener = listener;
        // The speed and volume panels get the same callback so their changes reach the practice
        // directly.
        if (speedControl != null) {
            speedControl.setFollowTimePractiseControlListener(listener);
        }
        if (volumeControl != null) {
            volumeControl.setFollowTimePractiseControlListener(listener);
        }
    }
}
