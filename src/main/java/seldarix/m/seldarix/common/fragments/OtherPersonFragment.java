/*
 * Builds a person's profile page with a header image, user details and two tabs that switch
 * between two RecyclerViews, under a title bar that changes style as the page scrolls. initDimens
 * works out the screen-based sizes first. The header image height and the scroll threshold come
 * from those sizes. The threshold is passed to FragPersonNestedLayout and compared against each
 * scroll offset it reports, making the title bar colored at or past that offset and transparent
 * above it. The back icon reports "exit" through the inherited outFragmentListener, and the tab
 * areas call selectTab.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import seldarix.m.seldarix.bases.BaseFragment;
import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.common.views.FragPersonNestedLayout;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class OtherPersonFragment extends BaseFragment implements View.OnClickListener {
    private FragPersonNestedLayout nestedLayout;
    private RelativeLayout headContent;
    private ImageView bgIcon;
    private ImageView userIcon;
    private ImageView editDataIcon;
    private TextView userName;
    private TextView userId;
    private TextView userDesc;
    private LinearLayout cityBirthStarLayout;
    private TextView userStar;
    private TextView userCity;
    private TextView focusNum;
    private TextView funsNum;
    private LinearLayout twoTabRoot;
    private RelativeLayout leftTabLayout;
    private TextView leftTabText;
    private CircleNumBgNTextView leftNumTag;
    private View leftTabIndicator;
    private RelativeLayout rightTabLayout;
    private TextView rightTabText;
    private CircleNumBgNTextView rightNumTag;
    private View rightTabIndicator;
    private RecyclerView pushVideoList;
    private RecyclerView teachResultList;
    //    title bar
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleRelativeLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;
    private RelativeLayout contentLayout;

    private Activity activity;
    /**
     * Reset to 0 by initDimens.
     */
    private int scrollY;
    /**
     * Copied from ViewUtils.screenWidth in initDimens.
     */
    private int screenWidth;
    /**
     * 44% of the screen width truncated to an int; a 1080 px wide screen gives 475.
     */
    private int avatarHeight;
    private int titleBarHeight;//普通状态下title高度
    /**
     * Equals the 44 dp title height in pixels plus ViewUtils.navBarHeight; at density 3 with a
     * navBarHeight of 72 it is 132 + 72 = 204.
     */
    private int scrollThreshold;//滑动到达此位置改变title状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so MATCH_PARENT layout params are set by hand on the next
        // line.
        View view = inflater.inflate(R.layout.frag_other_person, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = this.getActivity();
        initDimens();
        nestedLayout = (FragPersonNestedLayout) view.findViewById(R.id.fpnl);
        headContent = (RelativeLayout) view.findViewById(R.id.rl_head_content);
        bgIcon = (ImageView) view.findViewById(R.id.iv_bg_icon);
        userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        editDataIcon = (ImageView) view.findViewById(R.id.iv_edit_data);
        userName = (TextView) view.findViewById(R.id.tv_user_name);
        userId = (TextView) view.findViewById(R.id.tv_user_id);
        userDesc = (TextView) view.findViewById(R.id.tv_user_desc);
        cityBirthStarLayout = (LinearLayout) view.findViewById(R.id.ll_city_birth_star);
        userStar = (TextView) view.findViewById(R.id.tv_user_star);
        userCity = (TextView) view.findViewById(R.id.tv_user_city);
        focusNum = (TextView) view.findViewById(R.id.tv_focus_num);
        funsNum = (TextView) view.findViewById(R.id.tv_funs_num);

        twoTabRoot = (LinearLayout) view.findViewById(R.id.ll_twotab_root);
        leftTabLayout = (RelativeLayout) view.findViewById(R.id.rl_left_tab);
        leftTabText = (TextView) view.findViewById(R.id.tv_left_tab);
        leftNumTag = (CircleNumBgNTextView) view.findViewById(R.id.left_num_tag);
        leftTabIndicator = (View) view.findViewById(R.id.v_left_tab);
        rightTabLayout = (RelativeLayout) view.findViewById(R.id.rl_right_tab);
        rightTabText = (TextView) view.findViewById(R.id.tv_right_tab);
        rightNumTag = (CircleNumBgNTextView) view.findViewById(R.id.right_num_tag);
        rightTabIndicator = (View) view.findViewById(R.id.v_right_tab);

        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        pushVideoList = (RecyclerView) view.findViewById(R.id.rv_push_video);
        teachResultList = (RecyclerView) view.findViewById(R.id.rv_teach_result);

        this.titleRootLayout = (LinearLayout) view.findViewById(R.id.ll_title_root);
        this.statusBarView = (View) view.findViewById(R.id.v_statusbar);
        this.titleRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_title_root);
        this.leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        this.leftText = (TextView) view.findViewById(R.id.tv_left);
        this.rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        this.rightText = (TextView) view.findViewById(R.id.tv_right);
        this.titleText = (TextView) view.findViewById(R.id.tv_title);

        // Sizes the background image to the full screen width and 0.44 of that width in height,
        // the same ratio initDimens uses for avatarHeight.
        CommonUtil.setRelativeSize(bgIcon, screenWidth, (int) (screenWidth * 0.44));
        // The left slot gets the R.drawable.fanhuijiantou icon and the title gets its text; the
        // right slot gets null text and 0 as its icon resource.
        ViewUtils.bindViews(
                leftText,
                null,
                leftIcon,
                R.drawable.fanhuijiantou,
                titleText,
                "个人主页",
                rightText,
                null,
                rightIcon,
                0,
                statusBarView,
                ViewUtils.navBarHeight);

        // Sets the two tab labels; both number tags receive null.
        ViewUtils.bindTextViews(
                leftTabText,
                "发布视频",
                leftNumTag,
                null,
                rightTabText,
                "教学成果",
                rightNumTag,
                null);
        // Passes the same threshold the scroll listener compares against, so the nested layout and
        // the title style use one value.
        nestedLayout.setTitleH(scrollThreshold);

        // Sets the unscrolled look and the left tab before listeners are attached, so the first
        // frame shows a transparent title and the push-video list.
        setTitleStyle(false);
        selectTab(true);
        bindListeners();
    }

    private void initDimens() {
        screenWidth = ViewUtils.screenWidth;
        avatarHeight = (int) (screenWidth * 0.44);
        titleBarHeight = DensityUtils.dip2px(activity, 44.0F);
        scrollThreshold = titleBarHeight + ViewUtils.navBarHeight;
        scrollY = 0;
    }

    private void bindListeners() {
        leftIcon.setOnClickListener(this);
        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
        nestedLayout.setOnViewScrollListener(new FragPersonNestedLayout.OnViewScrollListener() {
            @Override
            public void onScrollOffset(int offset) {
                // The comparison includes equality: with a threshold of 204, an offset of 204
                // gives the colored title and 203 gives the transparent one. Every reported offset
                // applies a style again, even when it is unchanged.
                if (offset >= scrollThreshold) {
                    setTitleStyle(true);
                } else {
                    setTitleStyle(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Logs the listener reference before the throttle check, so the log line appears
                // on every tap.
                LogUtils.logInfo("msg","msg  exit"+outFragmentListener);
                if (!CommonUtil.isClickThrottled(500)) {
                    // outFragmentListener comes from BaseFragment; when it is null the tap does
                    // nothing beyond logging.
                    if (outFragmentListener != null) {
                        outFragmentListener.onFragmentResult("", "exit");
                    }
                }
                break;
            // The two tab areas select the left or right tab directly, with no throttle check.
            case R.id.rl_left_tab:
                selectTab(true);
                break;
            case R.id.rl_right_tab:
                selectTab(false);
                break;
            default:
                break;
        }
    }

    /**
     * The two cases paint the status bar and title bar with one shared color, or make them
     * transparent. The title text uses INVISIBLE rather than GONE, so it keeps its space and the
     * bar layout does not shift when it appears.
     */
    private void setTitleStyle(boolean isScroll) {
        if (isScroll) {
            statusBarView.setBackgroundColor(0xff25252f);
            titleRelativeLayout.setBackgroundColor(0xff25252f);
            titleText.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            titleRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the chosen tab's text and indicator as selected and the other tab's as not, so the two
     * tabs never show the same state.
     */
    private void selectTab(boolean selectLeft) {
        leftTabText.setSelected(selectLeft);
        leftTabIndicator.setSelected(selectLeft);
        rightTabText.setSelected(!selectLeft);
        rightTabIndicator.setSelected(!selectLeft);

        // Only one list is visible at a time; the hidden one is INVISIBLE, not GONE, so it keeps
        // its measured size.
        if (selectLeft) {
            pushVideoList.setVisibility(View.VISIBLE);
            teachResultList.setVisibility(View.INVISIBLE);
        } else {
            pushVideoList.setVisibility(View.INVISIBLE);
            teachResultList.setVisibility(View.VISIBLE);
        }
    }
}
