/*
 * Builds a course calendar screen from the activity_course_calendar layout. initView looks up the
 * views and binds the shared navigation bar: a back arrow, the title "课程日历" and a "今天" label on
 * the right. It then attaches a horizontal week strip and a vertical day list, each with its own
 * adapter. Only the back arrow gets a click handler, and it finishes the activity. bindListeners,
 * initData and loadData are empty, so neither adapter is given data here.
 */
package seldarix.m.seldarix.common.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CourseCalendarAdapter;
import seldarix.m.seldarix.common.adapter.CourseCheckAdapter;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 课程日历
 */

public class CourseCalendarActivity extends BaseNActivity {

    private LinearLayout rootLayout;
    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RecyclerView weekList;
    private RecyclerView contentList;

    private CourseCheckAdapter weekAdapter;
    private CourseCalendarAdapter dayAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_calendar;
    }

    @Override
    public View createContentView() {
        // Returns null. Every view is instead found by id in the layout named by getLayoutResId.
        return null;
    }

    @Override
    public void initView() {
        // Each cast assumes the id exists in the layout with the matching widget type. A missing
        // id leaves the field null, and a wrong type throws ClassCastException.
        rootLayout = (LinearLayout) findViewById(R.id.activity_course_calendar);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        weekList = (RecyclerView) findViewById(R.id.rv_list);
        contentList = (RecyclerView) findViewById(R.id.rv_content);

        //公用导航
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText,
                "课程日历", rightText, "今天", rightIcon, 0, statusBar, ViewUtils.navBarHeight);
        // Runs after the shared bindViews call, so this colour is the one left on the "今天" label.
        // The value is in ARGB form with an opaque alpha of ff.
        rightText.setTextColor(0xffda6666);

        // Lays the week strip out left to right (not reversed) in one scrolling row.
        weekList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        weekAdapter = new CourseCheckAdapter(this);
        weekList.setAdapter(weekAdapter);

        // The day list scrolls vertically, top to bottom, under the week strip.
        contentList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        dayAdapter = new CourseCalendarAdapter(this);
        contentList.setAdapter(dayAdapter);

        // The back arrow is the only control with a handler. Pressing it finishes the activity.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

}
