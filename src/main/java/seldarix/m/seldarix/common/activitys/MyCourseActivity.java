/*
 * Shows a tabbed screen of course pages, one MyCourseFragment per title, that the user moves
 * through with a ViewPager kept in step with an MTabLayout strip. onCreate inflates the layout and
 * calls initViews, which looks up the views, fills the title bar through ViewUtils.bindViews and
 * fills tabTitles, then wires the listeners before building the pager. tabTitles feeds both the
 * tab labels and the fragment list, so tab index and page index match one for one. The back icon
 * closes the screen, with quick repeated taps dropped.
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
import seldarix.m.seldarix.common.fragments.MyCourseFragment;
import seldarix.m.seldarix.common.views.MTabLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MyCourseActivity extends BaseFActivity implements View.OnClickListener {
    
    /**
     * Tab labels; index i here is also page i in fragments and tab i in the strip, so the two
     * lists must be filled in the same order.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Filled once in initPager, one fragment per title in the same order; the adapter returns
     * these same instances rather than building new ones.
     */
    private List<MyCourseFragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    
    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private View statusBar;
    private RelativeLayout titleRootLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private MTabLayout tabLayout;
    private ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        initViews();
    }
    
    /**
     * 初始化View
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_my_course);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleRootLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        tabLayout = (MTabLayout) findViewById(R.id.mi_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        
        // Fills the shared title bar with the back arrow and the screen title, passing null for
        // both side texts and 0 for the right icon, and gives the status-bar spacer the height
        // ViewUtils.navBarHeight.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "我的课程", rightText, null, rightIcon, 0,
                statusBar, ViewUtils.navBarHeight);
    
        tabTitles.add("爵士鼓");
        tabTitles.add("电吉他");
        tabTitles.add("原声吉他");
        tabTitles.add("尤克里里");
        tabTitles.add("电子琴");
        tabTitles.add("笛子");
        
        // Listeners are attached before initPager sets the adapter, so the page-change listener is
        // already in place when the pager first gets its pages.
        initListeners();
        initPager();
    }
    
    /**
     * 初始化ViewPager
     */
    private void initPager() {
        tabLayout.setTitle(tabTitles);
        // The fragment count follows tabTitles.size(), six here, and each fragment gets its own
        // title through newInstance.
        for (int i = 0; i < tabTitles.size(); i++) {
            fragments.add(MyCourseFragment.newInstance(tabTitles.get(i)));
        }
        // getItem returns the prebuilt fragment for the position; for example, position 2 gives
        // the fragment made from the third title.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }
            
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The first tab is also marked by hand, because ViewPager does not report onPageSelected
        // when the current item is set to the page it is already on.
        viewPager.setCurrentItem(0);
        tabLayout.setSelectTab(0);
    }
    
    /**
     * 初始化监听器
     */
    private void initListeners() {
        leftIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional scroll so the strip can follow a drag; halfway from page 1
                // to page 2 reports position 1 with offset 0.5.
                tabLayout.setScroll(position, positionOffset);
            }
            
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step once a page settles, whether it was reached by
                // a swipe or by a tab tap.
                tabLayout.setSelectTab(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
        tabLayout.setOnItemClickListener(new MTabLayout.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // A tab tap moves the pager, and the onPageSelected that follows then moves the
                // tab highlight.
                viewPager.setCurrentItem(position);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Returns early when CommonUtil.isClickThrottled(500) reports a recent click, so
                // quick repeated taps on the back icon are dropped.
                if (CommonUtil.isClickThrottled(500)) {
                    return;
                }
                finish();
                break;
        }
    }
}
