/*
 * A custom RelativeLayout that inflates the volume panel and turns touches on its three rows into
 * 0..1 volumes sent to a PracticeCallback. Releasing a seek bar divides its progress by its max,
 * swaps the row icon between the _n and _s drawable, stores the result in the public volume field
 * and reports it. Tapping a row icon toggles that bar between 0 and 500 and reports 0 or 0.5f
 * directly. setVolume goes the other way, scaling floats into progress, and only refreshes the
 * bars and icons. Until a callback is set, changes are still applied to the views but nobody hears
 * about them.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.mobile.seldarix.utils.CommonUtil;

/**
 * Panel of three seek bars (jiepaiqi, banzou, yueqi). Each drag or icon tap updates one icon and
 * reports to PracticeCallback. jiepaiqi reports through setMetronomeVolume, banzou through
 * setAccompanimentVolume and yueqi through setInstrumentVolume, so keep that mapping when moving
 * code between handlers.
 */
public class FollowTimePractiseVolumeControl extends RelativeLayout {

    /**
     * Last volume from a drag release, as progress/max in 0..1. All three start at 1 and are
     * changed only by onStopTrackingTouch, not by icon taps or setVolume.
     */
    public float jiepaiqiVolume = 1;
    public float banzouVolume = 1;
    public float yueqiVolume = 1;

    private Context context;
    private RelativeLayout yueqiLayout, banzouLayout, jiepaiqiLayout;
    private ImageView yueqiIcon, banzouIcon, jiepaiqiIcon;
    private TextView yueqiLabel, banzouLabel, jiepaiqiLabel;
    private ImageView yueqiLeftIcon, banzouLeftIcon, jiepaiqiLeftIcon;
   public SeekBar jiepaiqiSeekBar;
    private ImageView yueqiRightIcon, banzouRightIcon, jiepaiqiRightIcon;
    /**
     * Fallback divisor used when a seek bar reports a max of 0 or less.
     */
    private final int maxProgress = 1000;
    /**
     * Multiplier used by setVolume to turn a 0..1 volume into progress, e.g. 0.75 becomes 750.
     */
    private final int progressScale = 1000;
    /**
     * Receives every volume report. It may be null, so each report is guarded.
     */
    private PracticeCallback listener;
    public SeekBar yueqiSeekBar ,banzouSeekBar;

    public FollowTimePractiseVolumeControl(Context context) {
        super(context);
        initView(context);
    }

    public FollowTimePractiseVolumeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so the returned view is this panel. All
     * lookups must finish before setListeners, which dereferences every seek bar and icon without
     * null checks.
     */
    public void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_volume_cotrol, this, true);

        banzouLayout = view.findViewById(R.id.rl_banzou);
        banzouIcon = view.findViewById(R.id.iv_banzou);
        banzouLabel = view.findViewById(R.id.tv_banzou);
        banzouLeftIcon = view.findViewById(R.id.iv_left_banzou);
        banzouRightIcon = view.findViewById(R.id.iv_right_banzou);
        banzouSeekBar = view.findViewById(R.id.sb_music_banzou);

        yueqiLayout = view.findViewById(R.id.rl_yueqi);
        yueqiIcon = view.findViewById(R.id.iv_yueqi);
        yueqiLabel = view.findViewById(R.id.tv_yueqi);
        yueqiLeftIcon = view.findViewById(R.id.iv_left_yueqi);
        yueqiRightIcon = view.findViewById(R.id.iv_right_yueqi);
        yueqiSeekBar = view.findViewById(R.id.sb_music_yueqi);

        jiepaiqiLayout = view.findViewById(R.id.rl_jiepaiqi);
        jiepaiqiIcon = view.findViewById(R.id.iv_jiepaiqi);
        jiepaiqiLabel = view.findViewById(R.id.tv_jiepaiqi);
        jiepaiqiLeftIcon = view.findViewById(R.id.iv_left_jiepaiqi);
        jiepaiqiRightIcon = view.findViewById(R.id.iv_right_jiepaiqi);
        jiepaiqiSeekBar = view.findViewById(R.id.sb_music_jiepaiqi);
        setListeners();

    }

    private void setListeners() {
        // Returning true consumes touches that land on the panel outside its child controls, so
        // they are not left unhandled for the views behind it.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        jiepaiqiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release of a drag is handled, so one report is sent per gesture rather
                // than one per progress step. setProgress calls made in code never reach this
                // path.
                int currentProgress = seekBar.getProgress();
                float max = seekBar.getMax();
                // A max of 0 would make 0/0f yield NaN, so the fallback keeps the divisor
                // positive.
                if (max <= 0) {
                    max = maxProgress;
                }
                // A progress of 0 shows the muted _n icon and any positive progress shows _s. The
                // null checks keep a missing icon from stopping the report below.
                if (currentProgress == 0 && jiepaiqiIcon != null) {//设置为0
                    jiepaiqiIcon.setImageResource(R.drawable.jiepaiqitiaojie_n);
                } else if (currentProgress > 0 && jiepaiqiIcon != null) {
                    jiepaiqiIcon.setImageResource(R.drawable.jiepaiqitiaojie_s);
                }
                // max is a float, so this is float division, e.g. 250/1000f gives 0.25 rather than
                // 0.
                jiepaiqiVolume = currentProgress/max;
                if (listener != null) {
                    listener.setMetronomeVolume(jiepaiqiVolume);
                }
            }
        });
        banzouSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same release, icon and division steps as the jiepaiqi bar, but the result goes
                // to banzouVolume and setAccompanimentVolume.
                int currentProgress = seekBar.getProgress();
                float max = seekBar.getMax();
                if (max <= 0) {
                    max = maxProgress;
                }
                // The icon for this row uses the banzouyinliang drawables.
                if (currentProgress == 0 && banzouIcon != null) {//设置为0
                    banzouIcon.setImageResource(R.drawable.banzouyinliang_n);
                } else if (currentProgress > 0 && banzouIcon != null) {
                    banzouIcon.setImageResource(R.drawable.banzouyinliang_s);
                }
                // For example, a progress of 600 with a max of 1000 gives 0.6.
                banzouVolume = currentProgress/max;
                if (listener != null) {
                    listener.setAccompanimentVolume(banzouVolume);
                }
            }
        });
        yueqiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same pattern again, storing into yueqiVolume and reporting through
                // setInstrumentVolume.
                int currentProgress = seekBar.getProgress();
                float max = seekBar.getMax();
                if (max <= 0) {
                    max = maxProgress;
                }
                if (currentProgress == 0 && yueqiIcon != null) {//设置为0
                    yueqiIcon.setImageResource(R.drawable.yueqiyinliang_n);
                } else if (currentProgress > 0 && yueqiIcon != null) {
                    yueqiIcon.setImageResource(R.drawable.yueqiyinliang_s);
                }
                // A progress of 0 reports exactly 0 here, which matches what the icon tap sends
                // when muting.
                yueqiVolume = currentProgress/max;
                if (listener != null) {
                    listener.setInstrumentVolume(yueqiVolume);
                }
            }
        });
        yueqiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is dropped before any state changes whenever
                // CommonUtil.isClickThrottled(300) returns true.
                if(CommonUtil.isClickThrottled(300)) return;

                // At progress 0 the tap restores 500 and reports 0.5f. Any nonzero progress takes
                // the second branch and mutes to 0.
                if (yueqiSeekBar != null && yueqiSeekBar.getProgress() == 0) {
                    yueqiIcon.setImageResource(R.drawable.yueqiyinliang_s);
                    // setProgress does not fire onStopTrackingTouch, so the new volume has to be
                    // reported explicitly just after.
                    yueqiSeekBar.setProgress(500);
                    if (listener != null) {
                        listener.setInstrumentVolume(0.5f);
                    }
                } else if (yueqiSeekBar != null && yueqiSeekBar.getProgress() >= 0) {
                    yueqiIcon.setImageResource(R.drawable.yueqiyinliang_n);
                    yueqiSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.setInstrumentVolume(0);
                    }

                }
            }
        });
        banzouIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same throttle and toggle as the yueqi icon, reporting through
                // setAccompanimentVolume.
                if(CommonUtil.isClickThrottled(300)) return;

                if (banzouSeekBar != null && banzouSeekBar.getProgress() == 0) {
                    banzouIcon.setImageResource(R.drawable.banzouyinliang_s);
                    banzouSeekBar.setProgress(500);
                    if (listener != null) {
                        listener.setAccompanimentVolume(0.5f);
                    }
                } else if (banzouSeekBar != null && banzouSeekBar.getProgress() >= 0) {
                    banzouIcon.setImageResource(R.drawable.banzouyinliang_n);
                    banzouSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.setAccompanimentVolume(0);
                    }

                }
            }
        });
        jiepaiqiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle for the jiepaiqi row, reporting through setMetronomeVolume.
                if(CommonUtil.isClickThrottled(300)) return;

                if (jiepaiqiSeekBar != null && jiepaiqiSeekBar.getProgress() == 0) {
                    jiepaiqiIcon.setImageResource(R.drawable.jiepaiqitiaojie_s);
                    jiepaiqiSeekBar.setProgress(500);
                    if (listener != null) {
                        listener.setMetronomeVolume(0.5f);
                    }
                } else if (jiepaiqiSeekBar != null && jiepaiqiSeekBar.getProgress() >= 0) {
                    jiepaiqiIcon.setImageResource(R.drawable.jiepaiqitiaojie_n);
                    jiepaiqiSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.setMetronomeVolume(0);
                    }

                }
            }
        });
    }

    /**
     * Casts truncate toward zero, so 0.5 becomes 500 but 0.0009 becomes 0 and shows the muted
     * icon. The SeekBar clamps a value above its max. The volume fields and the callback are left
     * untouched here.
     */
    public void setVolume(float jiepaiqi, float banzou, float yueqi) {
       int  curentProgress =(int) (jiepaiqi*progressScale);
        jiepaiqiSeekBar.setProgress(curentProgress);
        if (curentProgress == 0 && jiepaiqiIcon != null) {//设置为0
            jiepaiqiIcon.setImageResource(R.drawable.jiepaiqitiaojie_n);
        } else if (curentProgress > 0 && jiepaiqiIcon != null) {
            jiepaiqiIcon.setImageResource(R.drawable.jiepaiqitiaojie_s);
        }

        // The same local variable is reused for each bar in turn, so each icon check must stay
        // directly after its own setProgress.
        curentProgress =(int) (banzou*progressScale);

        banzouSeekBar.setProgress(curentProgress);
        if (curentProgress == 0 && banzouIcon != null) {//设置为0
            banzouIcon.setImageResource(R.drawable.banzouyinliang_n);
        } else if (curentProgress > 0 && banzouIcon != null) {
            banzouIcon.setImageResource(R.drawable.banzouyinliang_s);
        }
        curentProgress =(int) (yueqi*progressScale);

        yueqiSeekBar.setProgress(curentProgress);
        if (curentProgress == 0 && yueqiIcon != null) {//设置为0
            yueqiIcon.setImageResource(R.drawable.yueqiyinliang_n);
        } else if (curentProgress > 0 && yueqiIcon != null) {
            yueqiIcon.setImageResource(R.drawable.yueqiyinliang_s);
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops all further reports.
     */
    public void setFollowTimePractiseControlListener(PracticeCallback listener) {
        this.listener = listener;
    }
}
