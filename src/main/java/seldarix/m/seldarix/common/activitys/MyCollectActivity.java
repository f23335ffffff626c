/*
 * Shows the user's collected items in a ViewPager holding a single CollectOneFragment, with a
 * hidden MIndicator tab strip kept in step with the pager. A full-screen VideoControlView is bound
 * to one shared VideoMediaPlayer. onCreate runs initViews, initPages and initListeners in that
 * order, because pages and listeners use views and the player that initViews creates. The back key
 * either passes control to the full-screen player when it is shown, or releases the player and
 * finishes. releasePlayer can run twice, once from exit and again from onDestroy, and its null
 * checks allow that.
 */
package seldarix.m.seldarix.common.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import seldarix.m.seldarix.common.fragments.CollectOneFragment;
import seldarix.m.seldarix.common.views.MIndicator;
import seldarix.m.seldarix.common.views.mvideos.VideoControlView;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MyCollectActivity extends BaseFActivity implements View.OnClickListener{
    //Fields
    private String [] tabTitles={"动态"};
    private List<LazyFragment> pageList;
    private CollectOneFragment collectFragment;

    private Handler handler=new Handler();

    private VideoControlView fullPlayer;
    private VideoMediaPlayer videoPlayer;

    //Views
    private RelativeLayout activityRoot;

    private LinearLayout titleRoot;
    private View statusBar;
    private RelativeLayout titleBar;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private MIndicator tabIndicator;
    private ViewPager contentPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        initViews();
        initPages();
        initListeners();
    }

    private void initViews(){
        activityRoot = (RelativeLayout) findViewById(R.id.activity_my_collect);
        // The player has to exist before fullPlayer.setVideoMediaPlayer is called further down.
        videoPlayer = new VideoMediaPlayer();

        titleRoot = (LinearLayout) findViewById(R.id.ll_title_root);
        statusBar = findViewById(R.id.v_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        tabIndicator = (MIndicator) findViewById(R.id.mi_tab);
        contentPager = (ViewPager) findViewById(R.id.vp_content);

        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou, titleText, "我的收藏", rightText, null, rightIcon, 0, statusBar, ViewUtils.navBarHeight);

        tabIndicator.setVisibility(View.GONE);

        fullPlayer = (VideoControlView) findViewById(R.id.mvp_play_full);
        // The full-screen player starts hidden, so onKeyDown treats the back key as leaving the
        // screen until something shows it.
        fullPlayer.setVisibility(View.GONE);
        fullPlayer.setVideoMediaPlayer(videoPlayer);
        fullPlayer.setFromPosition(-1);
    }

    private void initPages(){
        collectFragment = new CollectOneFragment();
        collectFragment.setPageListener(new LazyFragment.PageListener() {
            @Override
            public void onPageSelected(int position) {
                // Page selection is forwarded to the fragment as a dispatchVisibility call.
                collectFragment.dispatchVisibility();
            }
        });
        pageList = new ArrayList<>();
        pageList.add(collectFragment);

        tabIndicator.setTitle(tabTitles);
        tabIndicator.setMode(111);
        contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each LazyFragment in pageList is cast to Fragment, so anything added there must
                // be a Fragment subclass or getItem throws ClassCastException.
                return (Fragment) pageList.get(position);
            }

            @Override
            public int getCount() {
                return pageList.size();
            }
        });
        // The pager and the indicator both start at index 0 so their selection matches before any
        // swipe.
        contentPager.setCurrentItem(0);
        tabIndicator.setSelectTab(0);
    }

    private void initListeners(){
        leftIcon.setOnClickListener(this);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position and fractional offset are forwarded while dragging, so the
                // indicator can follow the swipe rather than jump.
                tabIndicator.setScroll(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setSelectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabIndicator.setOnItemClickListener(new MIndicator.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Moving the pager fires onPageSelected above, which calls setSelectTab, so the
                // tab and page stay in step whichever side starts the change.
                contentPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (!CommonUtil.isClickThrottled(500)) {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Returning true consumes the back key, so the default back handling never runs here;
        // either the full-screen player handles it or exit releases the player and finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fullPlayer != null && fullPlayer.isShown()) {
                fullPlayer.handleBack();
            } else {
                exit(0);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
        // Setting the field to null makes the second call from onDestroy skip destroy, after exit
        // has already released the player.
        videoPlayer = null;

        if (handler != null) {
            // Passing null removes every pending callback and message posted to this handler, so
            // nothing queued runs after the activity is released.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void exit(int code) {
        releasePlayer();
        finish();
    }
}
