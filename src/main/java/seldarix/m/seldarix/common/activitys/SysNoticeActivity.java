/*
 * Shows the notification screen: a title bar above four tabs (system, comments, likes, fans) whose
 * content pages live in a ViewPager. onCreate finds the views, then builds the four pages and
 * their adapter, then hooks up clicks, in that order because each step uses what the step before
 * it set. Tapping a tab and swiping the pager both end in selectTab, which moves the pager to the
 * page and marks only that tab's text and indicator as selected. The back arrow closes the screen.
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
import seldarix.m.seldarix.common.fragments.CommentNoticeFragment;
import seldarix.m.seldarix.common.fragments.FansNoticeFragment;
import seldarix.m.seldarix.common.fragments.LikeNoticeFragment;
import seldarix.m.seldarix.common.fragments.SystemNoticeFragment;
import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class SysNoticeActivity extends BaseFActivity implements View.OnClickListener {
    /** 根布局控件 */
    private LinearLayout rootLayout;
    /** 标题区域 */
    private LinearLayout titleRoot;
    private View statusBar;/*状态栏*/
    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    /**
     * tab区域
     */
    private LinearLayout tabRoot;
    /**
     * Each tab is a clickable container holding a label, a number badge and an indicator line. The
     * three groups below follow the same pattern, and their order (system, comment, like, fans) is
     * the index that selectTab and onClick use.
     */
    private RelativeLayout sysTab;
    private TextView sysTabText;
    private CircleNumBgNTextView sysBadge;
    private View sysIndicator;

    private RelativeLayout cmtTab;
    private TextView cmtTabText;
    private CircleNumBgNTextView cmtBadge;
    private View cmtIndicator;

    private RelativeLayout zanTab;
    private TextView zanTabText;
    private CircleNumBgNTextView zanBadge;
    private View zanIndicator;

    private RelativeLayout fansTab;
    private TextView fansTabText;
    private CircleNumBgNTextView fansBadge;
    private View fansIndicator;
    /**
     * fragment内容
     */
    private ViewPager viewPager;
    /**
     * Pages in tab order: index 0 is system, 1 is comment, 2 is like and 3 is fans. The adapter
     * reads pages straight from this list, so adding or reordering a page means changing selectTab
     * and onClick to match.
     */
    private List<LazyFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notice);

        // initViews must come first because initFragments uses viewPager and initListeners uses
        // the tab views; any other order would hit null fields.
        initViews();

        initFragments();

        initListeners();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_sys_notice);
        /* 标题区域 */
        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);/*状态栏*/
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        /* tab区域 */
        tabRoot = (LinearLayout) findViewById(R.id.ll_tab_root);
        sysTab = (RelativeLayout) findViewById(R.id.rl_sys);
        sysTabText = (TextView) findViewById(R.id.tv_sys);
        sysBadge = (CircleNumBgNTextView) findViewById(R.id.num_sys);
        sysIndicator = findViewById(R.id.v_sys);

        cmtTab = (RelativeLayout) findViewById(R.id.rl_cmt);
        cmtTabText = (TextView) findViewById(R.id.tv_cmt);
        cmtBadge = (CircleNumBgNTextView) findViewById(R.id.num_cmt);
        cmtIndicator = findViewById(R.id.v_cmt);

        zanTab = (RelativeLayout) findViewById(R.id.rl_zan);
        zanTabText = (TextView) findViewById(R.id.tv_zan);
        zanBadge = (CircleNumBgNTextView) findViewById(R.id.num_zan);
        zanIndicator = findViewById(R.id.v_zan);

        fansTab = (RelativeLayout) findViewById(R.id.rl_fans);
        fansTabText = (TextView) findViewById(R.id.tv_fans);
        fansBadge = (CircleNumBgNTextView) findViewById(R.id.num_fans);
        fansIndicator = findViewById(R.id.v_fans);

        viewPager = (ViewPager) findViewById(R.id.vp_content);

        // Sets up the title bar as pairs of view and content: no left text, the back-arrow
        // drawable, the title 通知, no right text, a right-side drawable, and the status bar view
        // paired with ViewUtils.navBarHeight.
        ViewUtils.bindViews(leftText, null,
                leftIcon, R.drawable.fanhuijiantou,
                titleText, "通知",
                rightText, null,
                rightIcon, R.drawable.yidu,
                statusBar, ViewUtils.navBarHeight);
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        fragments.add(new SystemNoticeFragment());
        fragments.add(new CommentNoticeFragment());
        fragments.add(new LikeNoticeFragment());
        fragments.add(new FansNoticeFragment());

        // For each position the adapter returns the same instance held in fragments, and its count
        // follows the list size, so the pager has four pages.
        viewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Shows page 0 and highlights the first tab at start. This runs before initListeners adds
        // the page-change listener, so this call alone sets the starting state.
        selectTab(0);
    }

    private void initListeners() {

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        sysTab.setOnClickListener(this);
        cmtTab.setOnClickListener(this);
        zanTab.setOnClickListener(this);
        fansTab.setOnClickListener(this);

        // Swiping to a new page calls selectTab with that page's index, so the highlighted tab
        // follows the pager. A tab tap that changes the page also arrives here through
        // setCurrentItem and reapplies the same index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container's id to its page index, matching the order in fragments.
        switch (v.getId()) {
            case R.id.rl_sys://系统消息
                selectTab(0);
                break;
            case R.id.rl_cmt://评论
                selectTab(1);
                break;
            case R.id.rl_zan://赞我的
                selectTab(2);
                break;
            case R.id.rl_fans://我的粉丝
                selectTab(3);
                break;
            case R.id.iv_left:
                // Closes the screen only when isClickThrottled(500) returns false, so a tap it
                // rejects leaves the activity open.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }

    private void selectTab(int position) {
        // Moves the pager first, then sets the selected state by hand: one tab's label and
        // indicator get true and the other three get false. For example, position 2 leaves only
        // the like tab marked.
        viewPager.setCurrentItem(position);
        // Only positions 0 to 3 are handled; any other position changes no tab state after the
        // setCurrentItem call.
        switch (position) {
            case 0:
                sysTabText.setSelected(true);
                sysIndicator.setSelected(true);
                cmtTabText.setSelected(false);
                cmtIndicator.setSelected(false);
                zanTabText.setSelected(false);
                zanIndicator.setSelected(false);
                fansTabText.setSelected(false);
                fansIndicator.setSelected(false);
                break;
            case 1:
                sysTabText.setSelected(false);
                sysIndicator.setSelected(false);
                cmtTabText.setSelected(true);
                cmtIndicator.setSelected(true);
                zanTabText.setSelected(false);
                zanIndicator.setSelected(false);
                fansTabText.setSelected(false);
                fansIndicator.setSelected(false);
                break;
            case 2:
                sysTabText.setSelected(false);
                sysIndicator.setSelected(false);
                cmtTabText.setSelected(false);
                cmtIndicator.setSelected(false);
                zanTabText.setSelected(true);
                zanIndicator.setSelected(true);
                fansTabText.setSelected(false);
                fansIndicator.setSelected(false);
                break;
            case 3:
                sysTabText.setSelected(false);
                sysIndicator.setSelected(false);
                cmtTabText.setSelected(false);
                cmtIndicator.setSelected(false);
                zanTabText.setSelected(false);
                zanIndicator.setSelected(false);
                fansTabText.setSelected(true);
                fansIndicator.setSelected(true);
                break;
        }
    }
}
