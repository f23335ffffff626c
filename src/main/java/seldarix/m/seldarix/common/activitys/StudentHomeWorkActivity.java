/*
 * Shows a homework's students in two tabs, one fragment for submitted work and one for unsubmitted
 * work, paged by a ViewPager and mirrored by an MIndicator tab bar. onCreate reads homework_id,
 * finds the views, builds the fragments with that id and then wires the listeners. The views must
 * be found before initFragments, which uses tabIndicator and contentPager. Pager scrolls and
 * selections drive the indicator, and indicator taps drive the pager.
 */
package seldarix.m.seldarix.common.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseFActivity;
import seldarix.m.seldarix.bases.LazyFragment;
import seldarix.m.seldarix.common.fragments.HomeworkSubmittedFragment;
import seldarix.m.seldarix.common.fragments.HomeworkUnsubmittedFragment;
import seldarix.m.seldarix.common.views.MIndicator;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

// 学生作业页面
public class StudentHomeWorkActivity extends BaseFActivity implements View.OnClickListener {

    /**
     * From the homework_id extra; it is passed to both fragments before they are added to the
     * pager.
     */
    private String homeworkId;
    private HomeworkUnsubmittedFragment unsubmittedFragment;
    private HomeworkSubmittedFragment submittedFragment;
    /**
     * Order must match tabTitles: index 0 is the submitted fragment and index 1 the unsubmitted
     * one.
     */
    private List<LazyFragment> fragments;
    /**
     * The title at position i labels fragments.get(i).
     */
    private String[] tabTitles = new String[]{"已交作业", "未交作业"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_hw);

        // Read before initFragments, which hands it to both fragments.
        homeworkId = getIntent().getStringExtra("homework_id");

        initViews();

        initFragments();

        initListeners();
    }

    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    // 标题栏
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    // 主体
    private MIndicator tabIndicator;
    private ViewPager contentPager;

    private void initViews() {
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        // 标题栏
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        // 主体
        tabIndicator = (MIndicator) findViewById(R.id.mi_tab);
        contentPager = (ViewPager) findViewById(R.id.vp_content);

        // 初始化导航栏
        ViewUtils.bindViews(leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "学生作业", rightText,
                null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);
    }

    private void initFragments() {
        submittedFragment = new HomeworkSubmittedFragment();
        submittedFragment.setHomeworkId(homeworkId);
        unsubmittedFragment = new HomeworkUnsubmittedFragment();
        unsubmittedFragment.setHomeworkId(homeworkId);
        fragments = new ArrayList<>();
        fragments.add(submittedFragment);
        fragments.add(unsubmittedFragment);

        // 设置页面值
        tabIndicator.setTitle(tabTitles);
        tabIndicator.setMode(111);
        contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The LazyFragment entries are cast to the support Fragment the adapter expects;
                // because getCount returns the list size, only positions 0 and 1 are requested.
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Pager and indicator both start on tab 0; after that, the listeners in initListeners keep
        // them in step.
        contentPager.setCurrentItem(0);

        tabIndicator.setSelectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListeners() {
        leftIcon.setOnClickListener(this);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll fraction so the indicator follows the swipe; for example,
                // position 0 with offset 0.5 is halfway to tab 1.
                tabIndicator.setScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab on the page that settled, whether it was reached by a
                // swipe or by a tab tap.
                tabIndicator.setSelectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabIndicator.setOnItemClickListener(new MIndicator.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Changing the page here also fires onPageSelected, which selects the same tab
                // again in the indicator.
                contentPager.setCurrentItem(position);
            }
        });
    }

    @Override // 点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            // 左侧返回
            case R.id.iv_left:
                // Back finishes the page only when CommonUtil.isClickThrottled(500) returns false,
                // so rapid repeated taps do not each call finish.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }
}
