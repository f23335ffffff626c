/*
 * Shows the homework attached to a courseware and lets the teacher publish it to a class. initData
 * reads the courseware id, class id, term and period count from the intent. bindListeners builds
 * the HomeworkManager, the title bar and a non-scrolling list, initView registers the manager
 * listener, and loadData asks whether homework exists for the courseware. Found and missing
 * results are posted to a Handler that fills or clears the homework text and list. A successful
 * publish releases resources and closes the page, and a failed one shows a toast.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.LearnBookAdapter;
import seldarix.mobile.seldarix.common.managers.HomeworkManager;
import seldarix.m.seldarix.common.views.ExpandableTextView;
import seldarix.m.seldarix.models.HwDataModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

/**
 * 发布作业页
 */
public class HwActivity extends BaseNActivity implements View.OnClickListener{

    private RelativeLayout activityRoot;

    //title附加
    private LinearLayout titleLayout;
    private View statusBarView;
    private RelativeLayout titleRoot;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText, titleText;


    private LinearLayout homeworkLayout;
    private TextView homeworkText;//作业内容
    private ExpandableTextView descText;//作业说明 内容
    private TextView sourceText;

    private TextView expandText;
    private EditText descEdit; //备注编辑
    private RecyclerView recyclerView;
    private TextView pushHwButton;//发布作业按钮

    private String hwDesc = "";//备注内容
    /**
     * Created as a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and posted runnables run there. releaseResources clears it and sets it to null.
     */
    private Handler handler = new Handler();
    private HomeworkManager homeworkManager;
    //传入的值
    private String coursewareId;
    private String category;
    private String classId;//班级id
    private int term;//学期
    private int periods;//课时
    private LearnBookAdapter adapter;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            coursewareId = intent.getStringExtra("mCoursewareId");
            category = intent.getStringExtra("mCategory");
            classId = intent.getStringExtra("mClassId");
            // Term and period count default to 0 when missing; periods is later sent as text, so a
            // missing value is published as "0".
            term = intent.getIntExtra("mTerm",0);
            periods = intent.getIntExtra("mPeriodsC",0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hw;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        homeworkManager = new HomeworkManager();
        activityRoot = (RelativeLayout)findViewById(R.id.activity_hw);
        //title
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        homeworkLayout = (LinearLayout)findViewById(R.id.ll_hw_c);
        homeworkText = (TextView)findViewById(R.id.tv_hw_c);
        descText = (ExpandableTextView)findViewById(R.id.tv_hw_desc);
        sourceText = (TextView)findViewById(R.id.id_source_textview);
        expandText = (TextView)findViewById(R.id.id_expand_textview);
        descEdit = (EditText) findViewById(R.id.et_hw_desc);
        recyclerView = (RecyclerView) findViewById(R.id.rv_hw);
        pushHwButton = (TextView) findViewById(R.id.tv_push_hw);

        ViewUtils.bindViews(leftText,null, leftIcon, R.drawable.fanhuijiantou,
                titleText, "作业",
                rightText, "结课", rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);
        // The right text gets a color and a label but is hidden; INVISIBLE still keeps its space
        // in the title bar.
        rightText.setTextColor(0xffda6666);
        rightText.setVisibility(View.INVISIBLE);

        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new LearnBookAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        pushHwButton.setOnClickListener(this);

        homeworkManager.setListener(new HomeworkManager.HomeworkListener() {
            @Override
            public void onHomeworkFound() {
                // View updates are posted to the handler rather than done in the callback. The
                // data is read when the runnable runs, not when the callback fires.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HwDataModel.DataBean data = homeworkManager.getHomeworkData();
                        bindHomework(data);
                    }
                });
            }

            @Override
            public void onHomeworkMissing() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears both the text and the list, so nothing from an earlier load stays
                        // visible.
                        homeworkLayout.setVisibility(View.GONE);
                        homeworkText.setText("");
                        adapter.setData(null);
                    }
                });
            }

            @Override
            public void onLeaveSucceeded() {
                // finishOnDestroy is a static flag on ViewUtils, set true here and false on
                // failure, so it holds the result of the latest publish attempt.
                ViewUtils.finishOnDestroy = true;
                exitPage();
            }

            @Override
            public void onLeaveFailed(String msg) {
                ViewUtils.finishOnDestroy = false;
                ToastUtil.showToast("发布作业失败");
            }
        });
    }

    /**
     * data must be non-null. An empty or null homework string hides the homework block, and a null
     * or empty list is passed as setData(null). For example, text "read chapter 2" with no list
     * shows the block and clears the rows.
     */
    private void bindHomework(HwDataModel.DataBean data){
        String hw = data.getHomework();
        if(TextUtils.isEmpty(hw)){
            homeworkLayout.setVisibility(View.GONE);
            homeworkText.setText("");
        }else{
            homeworkLayout.setVisibility(View.VISIBLE);
            homeworkText.setText(hw);
        }
        List<HwDataModel.DataBean.ListBean> list = data.getList();
        if(list!=null && list.size()>0) adapter.setData(list);
        else adapter.setData(null);

    }

    @Override
    public void loadData() {
        // The null check covers loadData running before bindListeners; coursewareId is null when
        // the intent lacked it.
        if(homeworkManager!=null) homeworkManager.checkHomeworkExists(coursewareId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_push_hw:
                // Publishing sends the class id and the period count as a string, for example
                // periods 3 becomes "3".
                if(!CommonUtil.isClickThrottled(500)) homeworkManager.leaveHomework(classId,""+periods);
                break;
            case R.id.iv_left:
                if(!CommonUtil.isClickThrottled(500)) exitPage();
                break;

            default:
                break;
        }
    }
    /**
     * 如果按下为返回键退出该页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed and always goes through exitPage, so the handler and manager are
            // released before the page finishes.
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 释放Handler与管理器资源 */
    private void releaseResources() {
        // Pending posts are removed before the handler is dropped, so a queued homework update
        // does not run on a finishing page.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        // homeworkManager is released with no null check, so this needs bindListeners to have run.
        homeworkManager.release();
    }

    public void exitPage() {
        releaseResources();
        finish();
    }
}
