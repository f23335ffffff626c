/*
 * Builds a channel screen whose tabs arrive asynchronously from MasterManager. initViews sets up
 * the title bar and listeners first, then asks the manager to load categories. When they arrive,
 * initPager creates one MasterFragment per category title and connects MTabLayout and ViewPager at
 * matching indexes. Each fragment refreshes when its page is selected, and the first one refreshes
 * right away. onDestroy detaches the manager's listener and removes the "mastercategory" cache
 * entry.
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
import seldarix.m.seldarix.common.fragments.MasterFragment;
import seldarix.mobile.seldarix.common.managers.MasterManager;
import seldarix.m.seldarix.common.views.MTabLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 大师频道
 *
 */
public class MasterChannelActivity extends BaseFActivity implements View.OnClickListener {
	/**
	 * Created in initViews; its callbacks supply the tab titles, and onDestroy clears its
	 * listener.
	 */
	private MasterManager channelManager;

	private LinearLayout titleRootLayout;
	private LinearLayout titleBarLayout;
	private View statusBarView;
	private RelativeLayout titleBarRelative;
	private ImageView leftIcon;
	private TextView leftText;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView titleText;
	private MTabLayout tabLayout;
	private ViewPager viewPager;

	private List<String> titles;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Filled by initPager in the same order as titles, so page i is the fragment made from
	 * titles.get(i).
	 */
	private List<MasterFragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_channel);
		initViews();
	}

	private void initViews() {
		channelManager = new MasterManager();
		titleRootLayout = (LinearLayout) findViewById(R.id.activity_master_channel);
		titleBarLayout = (LinearLayout) findViewById(R.id.ll_title_root);
		statusBarView = findViewById(R.id.v_statusbar);
		titleBarRelative = (RelativeLayout) findViewById(R.id.rl_title_root);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		tabLayout = (MTabLayout) findViewById(R.id.mi_tab);
		viewPager = (ViewPager) findViewById(R.id.vp_content);

		ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
				titleText, "大师频道",
				rightText, null, rightIcon, 0, statusBarView, ViewUtils.statusBarHeight);

		// The manager's listener is set before loadCategories starts, so no result can arrive
		// before there is a listener to receive it.
		initListeners();
		channelManager.loadCategories();
	}

	/**
	 * Runs only from onCategoriesLoaded with a non-empty title list, so fragments.get(0) below
	 * always exists.
	 */
	private void initPager() {
		tabLayout.setTitle(titles);
		for (int i = 0; i < titles.size(); i++) {
			fragments.add(MasterFragment.newInstance(titles.get(i)));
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
		// The pager already starts at index 0, so selecting 0 is not a page change; the first
		// fragment is therefore refreshed here rather than by onPageSelected.
		fragments.get(0).refresh();
	}

	private void initListeners() {
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);

		channelManager.setListener(new MasterManager.MasterListener() {
			@Override
			public void onCategoriesLoaded() {
				// The titles come from the manager; a null or empty list leaves the tabs and pager
				// empty, as does a failed load.
				titles = channelManager.getCategories();
				if (titles != null && titles.size() > 0) {
					initPager();
				}
			}

			@Override
			public void onCategoriesFailed() {

			}

			@Override
			public void onMastersLoaded() {

			}

			@Override
			public void onMastersFailed() {

			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tabLayout.setScroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				tabLayout.setSelectTab(position);
				// Each newly selected page refreshes its fragment, so a fragment does its loading
				// when it is shown.
				fragments.get(position).refresh();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tabLayout.setOnItemClickListener(new MTabLayout.TabClickListener() {
			@Override
			public void onTabClick(int index) {
				viewPager.setCurrentItem(index);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				// The back icon closes the screen, unless CommonUtil.isClickThrottled(500) reports
				// that the click came too soon after the last one.
				if (!CommonUtil.isClickThrottled(500)) {
					finish();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener means a later manager callback does not reach this destroyed
		// activity; the "mastercategory" cache entry is dropped at the same time.
		if (channelManager != null) {
			channelManager.clearListener();
			CacheManager.getInstance().remove("mastercategory");
		}
		super.onDestroy();
	}
}
