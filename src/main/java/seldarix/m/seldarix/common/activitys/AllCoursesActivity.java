/*
 * Shows course categories as tabs, each backed by a CoursesFragment in a ViewPager, with the names
 * supplied by a CourseManager. initViews binds the title bar and registers the manager callback
 * before starting the category load. onCategoriesLoaded builds the pager when at least one name
 * arrives. Page-change and tab-click listeners keep the tab strip and the pager on the same index,
 * and each page is refreshed as it is shown. The left icon closes the screen, and onDestroy resets
 * the manager and removes its cached category entry.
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
import seldarix.m.seldarix.common.fragments.CoursesFragment;
import seldarix.mobile.seldarix.common.managers.CourseManager;
import seldarix.m.seldarix.common.views.MTabLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 课程列表
 */
public class AllCoursesActivity extends BaseFActivity implements View.OnClickListener {
    private LinearLayout llRoot, llTitleRoot;
    private RelativeLayout titleRoot;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText, titleText;
    private MTabLayout tabLayout;
    private ViewPager viewPager;
    private View statusBar;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Stays null until onCategoriesLoaded copies the manager's list; initPager reads it, so it
     * runs only from that callback.
     */
    private List<String> categoryNames;
    /**
     * Kept in the same order as categoryNames, so a tab position indexes straight into this list
     * in the adapter and in onPageSelected.
     */
    private List<CoursesFragment> fragments = new ArrayList<>();
    private CourseManager categoryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        initViews();
    }

    private void initViews() {
        categoryManager = new CourseManager();

        llRoot = (LinearLayout) findViewById(R.id.activity_all_courses);
        llTitleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        tabLayout = (MTabLayout) findViewById(R.id.mi_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "全部课程",
                rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // Registering the callback first means that a category result always has a listener to
        // build the pager.
        initListeners();
        categoryManager.loadCourseCategories();
    }

    // 初始化ViewPager
    private void initPager() {
        tabLayout.setTitle(categoryNames);
        for (int i = 0; i < categoryNames.size(); ++i) {
            // For three names, three fragments are created at positions 0, 1 and 2, matching the
            // three tab titles set above.
            fragments.add(CoursesFragment.newInstance(categoryNames.get(i)));
        }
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
        viewPager.setCurrentItem(0);
        tabLayout.setSelectTab(0);

        // The initial page gets refresh here. Later pages get it from onPageSelected.
        fragments.get(0).refresh();
    }

    private void initListeners() {
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        categoryManager.setListener(new CourseManager.CourseCallback() {
            @Override
            public void onCategoriesLoaded() {
                categoryNames = categoryManager.getCategories();
                // With a null or empty list, or after onCategoriesFailed, no adapter is set and
                // the pager stays blank, since this screen has no no-data view.
                if(categoryNames != null && categoryNames.size() > 0){
                    initPager();
                }
            }

            @Override
            public void onCategoriesFailed() {
            }

            @Override
            public void onCoursesLoaded() {
            }

            @Override
            public void onCoursesFailed() {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fractional offset lets the tab strip follow a drag between pages.
                tabLayout.setScroll(position, positionOffset);
            }
            @Override
            public void onPageSelected(int position) {
                tabLayout.setSelectTab(position);
                // refresh is called on every page as it becomes selected.
                fragments.get(position).refresh();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnItemClickListener(new MTabLayout.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Moving the pager to a different page fires onPageSelected, which updates the tab
                // and refreshes that page's fragment.
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // finish runs only when CommonUtil.isClickThrottled(500) returns false.
                if (!CommonUtil.isClickThrottled(500)) finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the manager and removes the cache entry keyed coursescategory before the base
        // class runs its own teardown.
        if(categoryManager != null){
            categoryManager.reset();
            CacheManager.getInstance().remove("coursescategory");
        }
        super.onDestroy();
    }
}
