/*
 * Lets the teacher move every lesson of one day to another date. The original date and lesson
 * count arrive as intent extras and fill the header, and a date picker writes the chosen new date
 * into adjustDateText. Saving sends the original date, that text and the note to
 * ClassAdjustManager under the "all" mode. bindListeners must run before initView, which registers
 * listeners on the views and presenter that bindListeners creates.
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
import seldarix.mobile.seldarix.common.managers.DatePickerManager;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 调整当天所有课程日期
 */
public class AdjustAllClassTimeActivity extends BaseNActivity implements View.OnClickListener {



    //Data parameter
    private String date;
    /**
     * Lesson count from the "count" extra. It defaults to 0 when absent, so the header then reads
     * "共计：0节课".
     */
    private int classCount;




    //根布局

    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView saveText;
    private TextView titleText;

    private TextView dayText;
    private TextView classNumText;
    private RelativeLayout adjustLayout;
    private TextView adjustDateText;
    private EditText msgEdit;






    private DatePickerManager presenter;


    @Override
    public void initData() {



        Intent intent = getIntent();
        if (intent != null) {
            date = intent.getStringExtra("date");
            classCount = intent.getIntExtra("count", 0);
        }


    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_adjust_class_time;
    }

    @Override
    public View createContentView() {

        return null;
    }

    @Override
    public void bindListeners() {

        // Created here because initView attaches its listener; the picked date is delivered
        // through DatePickerListener.onDateSelected.
        presenter = new DatePickerManager(this);

        rootLayout = (LinearLayout) findViewById(R.id.activity_adjust_class_time);

        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        saveText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);



        dayText = (TextView) findViewById(R.id.tv_day);
        classNumText = (TextView) findViewById(R.id.tv_class_num);
        adjustLayout = (RelativeLayout) findViewById(R.id.rl_adjust);
        adjustDateText = (TextView) findViewById(R.id.tv_adjust_date);
        msgEdit = (EditText) findViewById(R.id.et_msg);





        ViewUtils.bindViews(
                leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "调换时间",
                saveText, "保存",
                rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);



        saveText.setTextColor(0xffda6666);


        //日期格式 ： 全天  n节课
        if (!TextUtils.isEmpty(date)) {
            dayText.setText(date + " 全天");
            // The adjusted date starts as the original date, so saving without picking sends
            // new_date equal to date. With no date extra, both texts keep their layout defaults.
            adjustDateText.setText(date);
        }
        classNumText.setText("共计：" + classCount + "节课");

    }


    @Override
    public void initView() {

        leftIcon.setOnClickListener(this);
        saveText.setOnClickListener(this);
        adjustLayout.setOnClickListener(this);

        presenter.setListener(new DatePickerManager.DatePickerListener() {
            @Override
            public void onDateSelected(String date) {
                adjustDateText.setText(date);
            }
        });


    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.rl_adjust: {
                // The picker is seeded with the date currently shown: the original date on the
                // first open, or the last pick afterwards.
                presenter.showDatePicker(adjustDateText.getText().toString());
                break;
            }

            case R.id.iv_left: {

                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                finish();
                break;
            }
            // Save is not throttled. The original date comes from the intent field and is null if
            // the extra was missing; HashMap accepts that null value.
            case R.id.tv_right: {


                String msgText = msgEdit.getText().toString();

                String dateText = adjustDateText.getText().toString();
                Map<String, String> params = new HashMap<>();
                params.put("date", date);
                params.put("new_date", dateText);
                params.put("msg", msgText);
                ClassAdjustManager.submit(this, "all", params);

                break;
            }
            default:
                break;
        }


    }


}
