/*
 * Lets the teacher move a single lesson to a new date, start time and length. The lesson's date,
 * time, length, class name and school arrive as intent extras and pre-fill three picker rows.
 * WheelPickerManager callbacks overwrite those rows, and the row texts are the only state the save
 * step reads back. Saving sends the original date, time and class name plus the row values and
 * note to ClassAdjustManager in "one" mode. bindListeners must run before initView, which uses the
 * views and presenter that bindListeners creates.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.mobile.seldarix.common.managers.ClassAdjustManager;
import seldarix.mobile.seldarix.common.managers.WheelPickerManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 调整当天单节课程时间
 */
public class AdjustOneClassTimeActivity extends BaseNActivity implements View.OnClickListener {



    //Data parameter

    private String date;
    /**
     * Original lesson values from the m-prefixed extras. Each is null when its extra is missing,
     * and the matching header text or row then keeps its layout default.
     */
    private String time;
    private String duration;
    private String className;
    private String schoolName;


    //根布局

    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private TextView dayText;
    private TextView classNumText;
    private RelativeLayout adjustDateLayout;
    private TextView adjustDateText;
    private RelativeLayout adjustTimeLayout;
    private TextView adjustTimeText;
    private RelativeLayout adjustLongLayout;
    private TextView adjustLongText;

    private EditText msgEdit;





    private WheelPickerManager presenter;


    @Override
    public void initData() {


        Intent intent = getIntent();
        if (intent != null) {
            date = intent.getStringExtra("mDate");
            time = intent.getStringExtra("mTime");

            duration = intent.getStringExtra("mDuration");
            className = intent.getStringExtra("mClassName");
            schoolName = intent.getStringExtra("mSchoolName");
        }


    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_adjust_one_class_time;
    }

    @Override
    public View createContentView() {

        return null;
    }

    @Override
    public void bindListeners() {

        // Created before initView attaches the WheelPickerListener, whose three callbacks fill the
        // date, time and length rows.
        presenter = new WheelPickerManager(this);

        rootLayout = (LinearLayout) findViewById(R.id.activity_adjust_oneclass_time);

        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);


        dayText = (TextView) findViewById(R.id.tv_day);
        classNumText = (TextView) findViewById(R.id.tv_class_num);
        adjustDateLayout = (RelativeLayout) findViewById(R.id.rl_adjust_date);
        adjustDateText = (TextView) findViewById(R.id.tv_adjust_date);
        adjustTimeLayout = (RelativeLayout) findViewById(R.id.rl_adjust_time);
        adjustTimeText = (TextView) findViewById(R.id.tv_adjust_time);
        adjustLongLayout = (RelativeLayout) findViewById(R.id.rl_adjust_long);
        adjustLongText = (TextView) findViewById(R.id.tv_adjust_long);
        msgEdit = (EditText) findViewById(R.id.et_msg);


        ViewUtils.bindViews(
                leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "调换时间",
                rightText, "保存",
                rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);


        rightText.setTextColor(0xffda6666);


        if (!TextUtils.isEmpty(className)) {
            dayText.setText(className);
        }

        // Date, time and school fill the header only when all three are present, e.g. "date
        // time\nschool". The date and time texts are filled whenever each one is present.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(schoolName)) {
            classNumText.setText(date+" "+ time +"\n"+ schoolName);
        }
        if (!TextUtils.isEmpty(date)) {
            adjustDateText.setText(date);
        }
        if (!TextUtils.isEmpty(time)) {
            adjustTimeText.setText(time);
        }

        // The length is shown with a 分钟 suffix, so "45" becomes "45分钟". The row's click handler
        // and the save step both strip this suffix again.
        if(!TextUtils.isEmpty(duration)){
            adjustLongText.setText(duration+"分钟");
        }

    }


    @Override
    public void initView() {

        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        adjustDateLayout.setOnClickListener(this);

        adjustTimeLayout.setOnClickListener(this);
        adjustLongLayout.setOnClickListener(this);

        presenter.setListener(new WheelPickerManager.WheelPickerListener() {
            @Override
            public void onDateSelected(String date) {

                adjustDateText.setText(date);

            }

            @Override
            public void onTimeSelected(String time) {

                adjustTimeText.setText(time);

            }

            @Override
            public void onNumberSelected(String number) {

                // Uses the same suffix as the initial text, which the length row click relies on
                // when it cuts the number back out.
                adjustLongText.setText(number + "分钟");


            }
        });


    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            // Each row click is throttled and opens its picker only when the row already shows a
            // value, seeding the picker with that value. An empty row does nothing.
            case R.id.rl_adjust_date: {

                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }

                String dateStr = adjustDateText.getText().toString();

                if (!TextUtils.isEmpty(dateStr)) {
                    presenter.showDatePicker(dateStr);
                }

                break;
            }
            case R.id.rl_adjust_time: {

                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }

                String timeStr = adjustTimeText.getText().toString();

                if (!TextUtils.isEmpty(timeStr)) {
                    presenter.showTimePicker(timeStr);
                }
                break;
            }

            case R.id.rl_adjust_long: {
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }

                String timeLong = adjustLongText.getText().toString();

                if (TextUtils.isEmpty(timeLong)) {
                    break;
                }

                // Keeps the text before 分钟 so the picker gets a bare number: "45分钟" gives "45".
                // The text must contain 分钟; both places in this class that set it append that
                // suffix.
                timeLong = timeLong.substring(0, timeLong.indexOf("分钟"));

                presenter.showNumberPicker(timeLong);
                break;
            }
            case R.id.iv_left: {

                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                finish();
                break;
            }
            // Save is not throttled. The original date, time and class name come from the intent
            // fields and may be null. The new values come from the row texts, so an untouched row
            // resubmits its original value. replace drops every 分钟, turning "45分钟" into "45".
            case R.id.tv_right: {
                Map<String, String> params = new HashMap<>();
                params.put("date", date);
                params.put("time", time);
                params.put("class_name", className);
                params.put("new_date", adjustDateText.getText().toString());
                params.put("new_time", adjustTimeText.getText().toString());
                params.put("duration", adjustLongText.getText().toString().replace("分钟", ""));
                params.put("msg", msgEdit.getText().toString());
                ClassAdjustManager.submit(this, "one", params);
                break;
            }
            default:
                break;
        }


    }


}
