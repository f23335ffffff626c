/*
 * Lists textbooks by category: a BookManager supplies the category names, and each name becomes a
 * tab backed by a TypeBooksFragment in a ViewPager. initViews registers the manager callback
 * before asking it to load categories. onCategoriesLoaded then stores the names and either builds
 * the pager or shows the no-data container, and a failed load also shows that container. The
 * current page is refreshed when the pager is built, when a page is selected and when the activity
 * restarts. The right icon starts a scan whose result goes to the manager to unlock a textbook,
 * and onDestroy resets the manager and drops its cached categories.
 */
package seldarix.m.seldarix.common.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseFActivity;
import seldarix.m.seldarix.common.fragments.TypeBooksFragment;
import seldarix.mobile.seldarix.common.managers.BookManager;
import seldarix.m.seldarix.common.views.MTabLayout;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

public class AllBooksActivity extends BaseFActivity implements View.OnClickListener {
    private LinearLayout llRoot, llTitleRoot;
    private RelativeLayout titleRoot;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText, titleText;
    private MTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout llData, llNoData;
    private View statusBar;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Null until the manager reports loaded categories; initPager reads its size, so it runs only
     * from that callback.
     */
    private List<String> categoryNames;
    /**
     * Filled only by initPager, so it stays empty when categories never load; onRestart checks for
     * that before indexing.
     */
    private List<TypeBooksFragment> fragments = new ArrayList<>();
    /**
     * Created in initViews and used for the category load, the scan unlock and the cleanup in
     * onDestroy.
     */
    private BookManager categoryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_books);
        initViews();
    }

    private void initViews() {
        categoryManager = new BookManager();

        llRoot = (LinearLayout) findViewById(R.id.activity_all_books);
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

        llData = (LinearLayout) findViewById(R.id.ll_data);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "全部教材",
                rightText, null, rightIcon, R.drawable.saoma, statusBar, ViewUtils.navBarHeight);

        // The callback is set before loadBookCategories so that the load's outcome reaches
        // onCategoriesLoaded or onCategoriesFailed.
        initListeners();
        categoryManager.loadBookCategories();
    }

    // 初始化ViewPager
    private void initPager() {
        tabLayout.setTitle(categoryNames);
        for (int i = 0; i < categoryNames.size(); ++i) {
            fragments.add(TypeBooksFragment.newInstance(categoryNames.get(i)));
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

        // Setting page 0 on a pager already at 0 dispatches no onPageSelected, so the first
        // fragment is refreshed directly here; later pages are refreshed from the page-change
        // listener.
        fragments.get(0).refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 分类未加载时没有可刷新的页面
        if (!fragments.isEmpty()) {
            // getCurrentItem can index fragments directly because pager pages and fragments share
            // positions.
            fragments.get(viewPager.getCurrentItem()).refresh();
        }
    }

    private void initListeners() {
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.setScroll(position, positionOffset);
            }
            @Override
            public void onPageSelected(int position) {
                tabLayout.setSelectTab(position);
                // Each selection refreshes the shown fragment, including a return to a page
                // visited before.
                fragments.get(position).refresh();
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
        categoryManager.setListener(new BookManager.BookCallback() {
            @Override
            public void onCategoriesLoaded() {
                categoryNames = categoryManager.getCategories();
                // A null or empty list shows the no-data container instead of building a pager
                // with zero tabs; two names, for example, make two tabs with the data container
                // visible.
                if(categoryNames != null && categoryNames.size() > 0){
                    setEmptyState(false);
                    initPager();
                }else {
                    setEmptyState(true);
                }
            }

            @Override
            public void onCategoriesFailed() {
                setEmptyState(true);
            }

            @Override
            public void onBooksLoaded() {
            }

            @Override
            public void onBooksFailed() {
            }

            @Override
            public void onJoinSucceeded() {
                ToastUtil.showToast("解锁成功！");
            }

            @Override
            public void onJoinFailed(String errorMsg) {
                // A non-empty errorMsg is shown after a leading newline; a null or empty one falls
                // back to the fixed failure text.
                ToastUtil.showToast(!TextUtils.isEmpty(errorMsg) ? ("\n" + errorMsg) : "解锁失败！");
            }
        });
    }

    /**
     * Keeps exactly one of the data and no-data containers visible.
     */
    private void setEmptyState(boolean empty){
        if(empty){
            llData.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }else {
            llData.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500)) finish();
                break;
            case R.id.iv_right:
                if (!CommonUtil.isTapThrottled(500)) {
                    // onActivityResult checks for this same request code before it reads the scan
                    // result.
                    ActivityLauncher.openCaptureActivity(this, "allBooks", 61680);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries an Intent is handled; a cancelled scan or another
        // request code is ignored.
        if (requestCode == 61680 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("SCAN_RESULT");
            // An empty SCAN_RESULT is dropped; the outcome of the unlock comes back through
            // onJoinSucceeded or onJoinFailed.
            if (!TextUtils.isEmpty(code) && categoryManager != null) {
                categoryManager.unlockTextbookByQrCode(code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the manager and removes the cache entry keyed bookcategory before the base class
        // runs its own teardown.
        if(categoryManager != null){
            categoryManager.reset();
            CacheManager.getInstance().remove("bookcategory");
        }
        super.onDestroy();
    }
}
