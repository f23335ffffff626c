/*
 * Shows the user's classes under two tabs, "在学班级" and "结课班级", each a RecyclerView with its own
 * ClassListAdapter. AllClassListManager loads the classes and reports through ClassListCallback,
 * and both its success and failure paths feed leftAdapter. switchTab is the one place that keeps
 * tab text, indicator and list visibility in step. The tab bar is hidden right after the left tab
 * is selected. Tapping a class opens its detail screen, and onDestroy detaches the manager's
 * callback.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Context;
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
import seldarix.m.seldarix.common.adapter.ClassListAdapter;
import seldarix.mobile.seldarix.common.managers.AllClassListManager;
import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MyClassActivity extends BaseNActivity implements View.OnClickListener {

    //Fields
    private Context context;
    private AllClassListManager classManager;
    private ClassListAdapter leftAdapter;
    private ClassListAdapter rightAdapter;

    //Views
    private LinearLayout activityRoot;

    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    private LinearLayout tabContainer;
    private RelativeLayout leftTabLayout;
    private TextView leftTabText;
    private CircleNumBgNTextView leftNumTag;
    private View leftTabIndicator;
    private RelativeLayout rightTabLayout;
    private TextView rightTabText;
    private CircleNumBgNTextView rightNumTag;
    private View rightTabIndicator;

    private RecyclerView rightRecycler;
    private RecyclerView leftRecycler;


    @Override
    public void initData() {
        context=this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_class;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        // The manager is created here, and initView registers on it, so initView needs this method
        // to have run first.
        classManager = new AllClassListManager();

        activityRoot= (LinearLayout) findViewById(R.id.activity_my_class);

        titleRoot= (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar=findViewById(R.id.v_statusbar);
        titleBar= (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon= (ImageView) findViewById(R.id.iv_left);
        leftText= (TextView) findViewById(R.id.tv_left);
        rightIcon= (ImageView) findViewById(R.id.iv_right);
        rightText= (TextView) findViewById(R.id.tv_right);
        titleText= (TextView) findViewById(R.id.tv_title);

        tabContainer= (LinearLayout) findViewById(R.id.ll_twotab_root);
        leftTabLayout= (RelativeLayout) findViewById(R.id.rl_left_tab);
        leftTabText= (TextView) findViewById(R.id.tv_left_tab);
        leftNumTag= (CircleNumBgNTextView) findViewById(R.id.left_num_tag);
        leftTabIndicator=findViewById(R.id.v_left_tab);
        rightTabLayout= (RelativeLayout) findViewById(R.id.rl_right_tab);
        rightTabText= (TextView) findViewById(R.id.tv_right_tab);
        rightNumTag= (CircleNumBgNTextView) findViewById(R.id.right_num_tag);
        rightTabIndicator=findViewById(R.id.v_right_tab);

        rightRecycler= (RecyclerView) findViewById(R.id.rv_right);
        leftRecycler= (RecyclerView) findViewById(R.id.rv_left);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "我的班级", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);
        // The two tab labels are set, and both number tags are given null.
        ViewUtils.bindTextViews(leftTabText,"在学班级",leftNumTag,null,rightTabText,"结课班级",rightNumTag,null);
        // The left tab is selected before the bar is hidden, so the left list is VISIBLE and the
        // right list INVISIBLE from the start.
        switchTab(true);
        // While the container is GONE the two tab layouts cannot be tapped, so the left list stays
        // the one shown.
        tabContainer.setVisibility(View.GONE);

        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter=new ClassListAdapter(this);
        leftRecycler.setAdapter(leftAdapter);

        rightRecycler.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter=new ClassListAdapter(this);
        rightRecycler.setAdapter(rightAdapter);
    }

    @Override
    public void initView() {
        leftIcon.setOnClickListener(this);
        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
        leftAdapter.setListener(new ClassListAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(int classId) {
                // The detail screen opens only when CommonUtil.isClickThrottled(500) returns
                // false, so rapid repeat taps do not open it twice.
                if (!CommonUtil.isClickThrottled(500)){
                    // The class id is sent as a String, for example 3 becomes "3".
                    ActivityLauncher.openClassDetailActivity(context,"class",0,classId+"");
                }
            }
        });
        classManager.setListener(new AllClassListManager.ClassListCallback() {
            @Override
            public void onClassListLoaded() {
                List<ClassListModel.DataBean> classList=classManager.getClassList();
                // An empty or null result is passed on as null, the same value the failure path
                // uses.
                if (classList!=null&&classList.size()>0){
                    leftAdapter.setClassList(classList);
                }else {
                    leftAdapter.setClassList(null);
                }
            }

            @Override
            public void onClassListFailed() {
                // A failed load passes null just as an empty result does, so the left list ends up
                // the same as with no classes.
                leftAdapter.setClassList(null);
            }
        });
    }

    @Override
    public void loadData() {
        // The null check skips the load if classManager has not yet been created in bindListeners.
        if (classManager!=null){
            classManager.loadClassList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
            case R.id.rl_left_tab:
                switchTab(true);
                break;
            case R.id.rl_right_tab:
                switchTab(false);
                break;
        }
    }

    /**
     * Every call sets all six states, so the two tabs can never both look selected; for example
     * switchTab(false) deselects the left text and indicator, hides leftRecycler with INVISIBLE so
     * it keeps its layout space, and selects and shows the right side.
     */
    private void switchTab(boolean switchToLeft) {
        if (switchToLeft){
            leftTabText.setSelected(true);
            leftTabIndicator.setSelected(true);
            leftRecycler.setVisibility(View.VISIBLE);
            rightTabText.setSelected(false);
            rightTabIndicator.setSelected(false);
            rightRecycler.setVisibility(View.INVISIBLE);
        }else {
            leftTabText.setSelected(false);
            leftTabIndicator.setSelected(false);
            leftRecycler.setVisibility(View.INVISIBLE);
            rightTabText.setSelected(true);
            rightTabIndicator.setSelected(true);
            rightRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // This detaches the ClassListCallback from initView, whose callbacks write into
        // leftAdapter.
        if (classManager!=null){
            classManager.clearListener();
        }
        super.onDestroy();
    }
}
