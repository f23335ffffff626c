/*
 * Lists the teachers of one campus. The campus id comes from the "schoolIdList" extra, onResume
 * asks SchoolTeacherManager for that campus's teachers, and the load callback hands the result to
 * CampusTeacherAdapter inside the RecyclerView. Tapping a row yields that row's user id, which is
 * forwarded with this screen's schoolId to the teacher manager screen in management mode (1).
 * onDestroy calls reset on the manager.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.CampusTeacherAdapter;
import seldarix.mobile.seldarix.common.managers.SchoolTeacherManager;
import seldarix.m.seldarix.models.CampusTeacherListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 校区教师列表界面
 */

public class CampusTeacherListActivity extends BaseNActivity implements View.OnClickListener{

    /**
     * This activity itself, used to build the adapter and to launch the next screen.
     */
    private Context context;

    //获取数据的管理类
    private SchoolTeacherManager teacherListManager;

    /**
     * The campus whose teachers are listed; it stays 0 when the extra is absent. It is sent both
     * to the load request and to the teacher manager screen.
     */
    private int schoolId;

    private LinearLayout activityRoot;

    private LinearLayout titleRoot;

    private View statusBar;

    private RelativeLayout titleBar;

    private ImageView leftIcon;

    private TextView leftText;

    private ImageView rightIcon;

    private TextView rightText;

    private TextView titleText;

    private RecyclerView recyclerView;

    private CampusTeacherAdapter adapter;

    @Override
    public void initData() {
        context = this;

        Intent intent = getIntent();
        if (intent != null){
            // 传递过来的校区ID，通过获取校区下的教师
            schoolId = intent.getIntExtra("schoolIdList",0);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_campus_teacher_list;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        teacherListManager = new SchoolTeacherManager();
        activityRoot = (LinearLayout) findViewById(R.id.activity_campus_teacher_list);
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);


        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "校区教师", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // The adapter is attached before any data exists, so the list starts empty until the first
        // load callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CampusTeacherAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);

        teacherListManager.setListener(new SchoolTeacherManager.SchoolTeacherCallback() {
            @Override
            public void onTeachersLoaded() {
                List<CampusTeacherListModel.DataBean> listData = teacherListManager.getTeachers();
                // A null list and an empty list both reach setTeachers as null, so the adapter
                // never receives an empty collection.
                if (listData != null && listData.size() > 0){
                    adapter.setTeachers(listData);
                }else {
                    adapter.setTeachers(null);
                }
            }

            @Override
            public void onTeachersFailed() {

            }
        });

        adapter.setOnTeacherClickListener(new CampusTeacherAdapter.TeacherClickListener() {
            @Override
            public void onTeacherClick(String userId) {
                // The 1 passed below opens the target screen in teacher-management mode rather
                // than auth-result mode. The launch is skipped whenever
                // CommonUtil.isClickThrottled(500) returns true.
                if (!CommonUtil.isClickThrottled(500)){
                    // The user id comes from the adapter row that was tapped, the campus id is this list's.
                    ActivityLauncher.openCampusTeacherManagerActivity(context, "campusTeacherList", 0, userId, 1, schoolId);
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so coming back from the teacher manager screen, for example
        // after a removal, loads the list again.
        teacherListManager.loadTeachers(schoolId + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:      // 返回
                if (!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Guards the case where bindListeners never created the manager.
        if (teacherListManager != null){
            // Reset runs before super.onDestroy.
            teacherListManager.reset();
        }
        super.onDestroy();
    }
}
