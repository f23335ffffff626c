/*
 * Shows an overlay for adding or editing one class time: two wheels for the start hour and minute,
 * a read-only weekday field filled from a wheel dialog, and a duration field. A caller first calls
 * setDataToList so the weekday picker has items, then show() with the row index and current
 * values. Confirm reads both wheels, checks that a weekday and a positive duration are set, and
 * computes the end time. It then passes a CreateCourseTimeModel and the same index to
 * TimeChangeListener and hides the overlay. The back button reports onDismissed instead.
 */
package seldarix.m.seldarix.common.banji;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.common.views.wheelviews.ArrayWheelAdapter;
import seldarix.common.views.wheelviews.WheelSelectDialog;
import seldarix.common.views.wheelviews.WheelView;
import seldarix.m.seldarix.models.CreateCourseTimeModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;

/**
 * 修改时间、添加时间页面布局
 */

public class CreateBanjiTimeChangeLayout extends RelativeLayout {


    private Context context;

    //根目录
    private RelativeLayout rootView;

    //标题部分
    private RelativeLayout titleLayout;             //标题布局
    private ImageView backButton;                   //返回按钮
    private TextView confirmButton;                 //确定按钮
    private TextView titleView;                     //标题

    //内容部分
    private LinearLayout contentLayout;             //内容布局
    private WheelView hourWheel;                    //开始时间小时转轮视图
    private WheelView minuteWheel;                  //开始时间分钟转轮视图
    private ArrayWheelAdapter hourAdapter;          //小时适配器
    private ArrayWheelAdapter minuteAdapter;        // 分钟适配器

    //周布局
    private RelativeLayout weekLayout;              //周布局
    private TextView weekLabel;                     //周标签
    private EditText weekInput;                     //周输入框
    private ImageView weekArrow;                    //周箭头
    private View weekClickArea;                     //周点击区域

    //时长布局
    private RelativeLayout durationLayout;          //时长布局
    private TextView durationLabel;                 //时长标签
    private EditText durationInput;                 //时长输入框
    private ImageView durationArrow;                //时长箭头

    //数据部分
    private ArrayList<String> hourItems = new ArrayList<>();            //小时数据
    private ArrayList<String> minuteItems = new ArrayList<>();          //分钟数据
    /**
     * Weekday labels for the picker; stays empty until setDataToList runs, and showWeekPicker only
     * passes items when it is non-empty.
     */
    ArrayList<String> weekDays = new ArrayList<>();     //周数据

    /**
     * Row position given by the caller in show(); it is sent back unchanged in onTimeSelected so
     * the caller knows which entry to replace.
     */
    private int editIndex;      //当前编辑项位置
    /**
     * week and duration are kept in step with the two input fields by their text watchers, and
     * confirm reads them rather than the views.
     */
    String selectedHour, selectedMinute,week,duration;
    /**
     * Kept so setDataToList can refresh the items of a dialog that is already showing.
     */
    private WheelSelectDialog weekPicker;

    private TimeChangeListener itemListener;        //编辑回调


    public CreateBanjiTimeChangeLayout(Context context) {
        super(context);
        initView(context);

    }

    public CreateBanjiTimeChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }


    public void initView(Context context) {
        this.context = context;
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_create_banji_time_change, this, true);

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_fanhui);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_jump);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_das);

        //初始化小时和分钟的数据
        fillTimeItems();

        hourWheel = (WheelView) rootView.findViewById(R.id.wheelview_left);
        hourAdapter = new ArrayWheelAdapter<>(hourItems);
        hourWheel.setAdapter(hourAdapter);
        // Index 3 picks "03", because hourItems holds "00" to "23" in order; the same index picks
        // minute "03".
        hourWheel.setCurrentItem(3);


        minuteWheel = (WheelView) rootView.findViewById(R.id.wheelview_right);
        minuteAdapter = new ArrayWheelAdapter<>(minuteItems);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(3);

        /*******************选择周*******************/
        weekLayout = (RelativeLayout) rootView.findViewById(R.id.rl_week);
        weekLabel = (TextView) rootView.findViewById(R.id.tv_week);
        weekInput = (EditText) rootView.findViewById(R.id.et_week);
        // The field cannot be typed into; its text only changes through setText from the weekday
        // picker or from show(), and both of these fire the watcher that updates week.
        weekInput.setInputType(InputType.TYPE_NULL);//输入类型不可编辑
        weekInput.setEnabled(false);
        weekArrow = (ImageView) rootView.findViewById(R.id.iv_week);
        weekClickArea = rootView.findViewById(R.id.v_week_click);

        /*******************时长*******************/
        durationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_dstime);
        durationLabel = (TextView) rootView.findViewById(R.id.tv_dstime);
        durationInput = (EditText) rootView.findViewById(R.id.et_dstime);
        durationArrow = (ImageView) rootView.findViewById(R.id.iv_dstime);


        //绑定监听器
        bindListeners();
    }

    //初始化小时和分钟的数据
    private void fillTimeItems() {
        // One loop fills both lists: all 60 values give minutes "00" to "59", and only the first
        // 24 give hours "00" to "23", so a wheel index equals its numeric value.
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                hourItems.add(String.format("%02d", i));
            }
            minuteItems.add(String.format("%02d", i));
        }
    }

    private void bindListeners() {

        //内容部分点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDismissed();
                }
                hide();
            }
        });


        weekInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    week = s.toString();
                } else {
                    week = "";
                }
                // Empty hook that runs after every change to either field.
                onInputChanged();
            }
        });

        durationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The text is passed through parseIntOrZero and stored again as a string, so
                    // duration holds the parsed number rather than the raw text.
                    duration = CommonUtil.parseIntOrZero(s.toString())+"";
                } else {
                    duration = "0";
                }
                onInputChanged();
            }
        });
        weekClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed string is passed as the dialog's selected value.
                showWeekPicker("ceshi");
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int indexOne = hourWheel.getCurrentItem();
                selectedHour = hourItems.get(indexOne);
                int indexTwo = minuteWheel.getCurrentItem();
                selectedMinute = minuteItems.get(indexTwo);

                //week  duration
                if (TextUtils.isEmpty(week)) {
                    ToastUtil.showToast("未设置星期");
                    return;
                }
                int timeSpan = CommonUtil.parseIntOrZero(duration);
                if (timeSpan <= 0) {
                    ToastUtil.showToast("未设置时长");
                    return;
                }

                CreateCourseTimeModel createCourseTimeModel = new CreateCourseTimeModel();
                createCourseTimeModel.setWeek(week);
                String beginTime = selectedHour + ":" + selectedMinute;
                createCourseTimeModel.setBeginTime(beginTime);
                createCourseTimeModel.setDuration(timeSpan+"");
                // End time is the start in minutes plus the duration, split back into hours and
                // minutes: 09:30 with 90 gives 570 + 90 = 660, which is 11:00. Hours are not
                // wrapped at 24, so 23:30 with 60 gives 24:30.
                int beginTotalMinutes = CommonUtil.parseIntOrZero(selectedHour+"") * 60 + CommonUtil.parseIntOrZero(selectedMinute+"");
                int endTotalMinutes = beginTotalMinutes + timeSpan;
                int endHour = endTotalMinutes / 60;
                int endMinute = endTotalMinutes % 60;
                createCourseTimeModel.setEndTime(String.format("%02d", endHour) + ":" + String.format("%02d", endMinute));

                if (itemListener != null) {
                    itemListener.onTimeSelected(editIndex, createCourseTimeModel);
                }
                hide();

            }
        });


    }

    /**
     * Called from both text watchers after they update week or duration; it has no body here.
     */
    public void onInputChanged() {

    }


    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * time is expected as "HH:mm"; an empty time leaves both wheels at "00".
     */
    public void show(int index, String week, String duration, String time) {

        // These locals hide the fields of the same names until they are copied over below.
        String selectedHour = "00", selectedMinute = "00";
        //解析时间
        if (!TextUtils.isEmpty(time)) {
            String[] result = CommonUtil.splitText(time, ":");
            selectedHour = result[0];
            selectedMinute = result[1];
            LogUtils.logError("ceshi", "hhh" + selectedHour + ":" + selectedMinute + "kkkkk" + time);
        }
        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;
        editIndex = index;
        //更新选择
        hourWheel.setCurrentItem(indexOfValue(hourItems, selectedHour));
        minuteWheel.setCurrentItem(indexOfValue(minuteItems, selectedMinute));

        //这个时候可以将其进行赋值
        this.week = week;
        this.duration = duration;
        // setText fires the watchers, so week is set again from the field and duration is replaced
        // by its parsed form.
        weekInput.setText(week);
        durationInput.setText(this.duration);

        this.setVisibility(View.VISIBLE);
        if (itemListener != null) {
            itemListener.onShown();
        }
    }


    /*****************通用方法********************/
    private int indexOfValue(List<String> items, String value) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (CommonUtil.stringsEqual(value, items.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * 填充星期数据，选择器已显示时同步更新
     */

    public void setDataToList() {
        weekDays.clear();
        weekDays.add("星期一");
        weekDays.add("星期二");
        weekDays.add("星期三");
        weekDays.add("星期四");
        weekDays.add("星期五");
        weekDays.add("星期六");
        weekDays.add("星期日");
        // A dialog that is already open gets the new list at once; otherwise showWeekPicker passes
        // the list the next time it runs.
        if (weekPicker != null && weekPicker.isShowing()) {
            weekPicker.setItems(weekDays);
        }
    }

    /**
     * 显示星期选择器
     */
    public void showWeekPicker(String selectedWeek) {
        // A new dialog is built on every call, and the field keeps only the newest one.
        weekPicker = new WheelSelectDialog(context, selectedWeek);
        weekPicker.showFullScreen();

        weekPicker.setListener(new WheelSelectDialog.OnStringIndexSelectedListener() {
            @Override
            public void onValueSelected(String value, int index) {
                if (weekInput != null) {
                    // Writing into weekInput triggers its watcher, which is how a chosen weekday
                    // reaches the week field.
                    weekInput.setText(value);
                }
            }
        });
        if (weekDays != null && weekDays.size() > 0) {
            weekPicker.setItems(weekDays);
        }
    }


    public void setItemEventListener(TimeChangeListener listener) {
        this.itemListener = listener;
    }

    /**
     * onShown fires after show() makes the overlay visible; onTimeSelected fires only after a
     * confirm that passes both checks; onDismissed fires only from the back button.
     */
    public interface TimeChangeListener {

        void onShown();

        void onTimeSelected(int editIndex, CreateCourseTimeModel createCourseTimeModel);

        void onDismissed();
    }


}
