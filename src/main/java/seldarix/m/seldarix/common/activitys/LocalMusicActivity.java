/*
 * Shows a local music screen: a title bar with a back arrow, the title 本地音乐 and the right text
 * 批量管理, and a tab strip over a ViewPager. Five fixed titles feed both MTabLayout and a
 * FragmentPagerAdapter in the same order, so tab i and page i always belong together. Each page is
 * a LocalMusicFragment created from its title. Listeners keep tabs and pages in step both ways,
 * and the back icon closes the screen.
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
import seldarix.m.seldarix.common.fragments.LocalMusicFragment;
import seldarix.m.seldarix.common.views.MTabLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class LocalMusicActivity extends BaseFActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleBarLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RelativeLayout searchLayout;
    private MTabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> titles;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Filled once by initTabs and read by the adapter; its order must match titles, because page i
     * is fragments.get(i) while tab i shows titles.get(i).
     */
    private List<LocalMusicFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        // All lookups and setup run after setContentView, since findViewById finds nothing before
        // the layout is inflated.
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_local_music);
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBarView = findViewById(R.id.v_statusbar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_sousuo);
        tabLayout = (MTabLayout) findViewById(R.id.mi_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        // Fills the shared title bar with a back arrow, the screen title and the right-hand text,
        // and sizes the status bar view with ViewUtils.statusBarHeight.
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, "本地音乐",
                rightText, "批量管理", rightIcon, 0, statusBarView, ViewUtils.statusBarHeight);

        titles = new ArrayList<>();
        titles.add("爵士鼓");
        titles.add("电吉他");
        titles.add("原声吉他");
        titles.add("尤克里里");
        titles.add("电贝司");

        // Listeners are attached before initTabs, so the page-change listener is already in place
        // when the adapter and first page are set.
        initListeners();
        initTabs();
    }

    private void initTabs() {
        tabLayout.setTitle(titles);
        for (int i = 0; i < titles.size(); i++) {
            // One fragment per title, built from that title, so the five titles give pages 0 to 4.
            fragments.add(LocalMusicFragment.newInstance(titles.get(i)));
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
        // Page 0 and tab 0 are both selected explicitly, so the strip highlights the first tab
        // from the start rather than waiting for a page event.
        viewPager.setCurrentItem(0);
        tabLayout.setSelectTab(0);
    }

    private void initListeners() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and the fraction scrolled toward the next page (0 to 1) so
                // the tab strip can follow a drag.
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
            public void onTabClick(int index) {
                // A tab tap moves the pager, and the pager's selection callback then highlights
                // that tab, so both stay on the same index.
                viewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back icon closes the screen, unless CommonUtil.isClickThrottled(500) reports
                // that the click came too soon after the previous one.
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;

        }
    }
}
