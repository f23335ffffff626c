/*
 * Shows a titled screen with a fixed set of six article tabs, each backed by its own
 * ArticleFragment inside a ViewPager. onCreate inflates the layout and initViews looks up the
 * views, fills the title bar and builds the tab titles. It then wires the listeners before
 * building the pager. Two listeners keep the tab strip and the pager in step: pager scrolls and
 * selections move the tab indicator, and tab clicks move the pager.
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
import seldarix.m.seldarix.common.fragments.ArticleFragment;
import seldarix.m.seldarix.common.views.MTabLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class AllArticleActivity extends BaseFActivity implements View.OnClickListener {
    private LinearLayout llRoot, llTitleRoot;
    private RelativeLayout titleRoot;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText, titleText;
    private MTabLayout tabLayout;
    private ViewPager viewPager;
    private View statusBar;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Tab titles and fragments are kept at matching indexes, so tab position i, pager page i and
     * fragments.get(i) all refer to the same title.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<ArticleFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_article);
        initViews();
    }

    private void initViews() {
        llRoot = (LinearLayout) findViewById(R.id.activity_all_article);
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

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "精选文章",
                rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        // These six fixed titles decide how many tabs and pages initPager builds.
        tabTitles.add("标签一");
        tabTitles.add("标签二");
        tabTitles.add("标签三");
        tabTitles.add("标签四");
        tabTitles.add("标签五");
        tabTitles.add("标签六");

        // Listeners are attached before the pager gets its adapter, so the page-change listener is
        // in place from the first page onward.
        initListeners();
        initPager();
    }

    // 初始化ViewPager
    private void initPager() {
        tabLayout.setTitle(tabTitles);
        // One fragment per title, created in title order, keeps fragment indexes aligned with tab
        // indexes; for six titles the fragments sit at positions 0 to 5.
        for (int i = 0; i < tabTitles.size(); ++i) {
            fragments.add(ArticleFragment.newInstance(tabTitles.get(i)));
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
        // A pager already at page 0 does not dispatch onPageSelected when set to 0, so the tab
        // strip is selected explicitly to match.
        tabLayout.setSelectTab(0);
    }

    private void initListeners() {
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the fractional offset lets the tab indicator follow a drag between pages
                // instead of jumping only on selection.
                tabLayout.setScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setSelectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnItemClickListener(new MTabLayout.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // finish runs only when CommonUtil.isClickThrottled(500) returns false; a true
                // result ignores the tap.
                if(!CommonUtil.isClickThrottled(500)){
                    finish();
                }
                break;
        }
    }
}
