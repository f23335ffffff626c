/*
 * Shows the signed-in user's profile from UserInfoManager above a two-tab list area, where only
 * the teaching-results tab is reachable. TeachingAchievementManager loads that list page by page,
 * and its callbacks feed HomeWorkVideoAdapter2 while the shouldLoadMore flag gates further
 * requests. onViewCreated binds views and wires listeners, onStart refreshes the profile and
 * reloads the first page, and onDestroy clears the manager cache and releases the shared
 * VideoMediaPlayer. The title bar turns solid once the nested layout scrolls past titleHeight.
 * Likes go through LikeManager, and a failed like is rolled back on the row.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.bases.BaseFragment;
import seldarix.m.seldarix.common.adapter.HomeWorkVideoAdapter2;
import seldarix.mobile.seldarix.common.managers.LikeManager;
import seldarix.mobile.seldarix.common.managers.TeachingAchievementManager;
import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.common.views.FragPersonNestedLayout;
import seldarix.m.seldarix.common.views.mvideos.VideoMediaPlayer;
import seldarix.m.seldarix.models.HomeWorkVideoListModel;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * Function: 个人信息
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    // ==================== 基础变量 ====================
    private Activity activity;
    /**
     * Built as a field, so it uses the Looper of the thread that constructs the fragment; the
     * like-error rollback is posted through it.
     */
    private Handler handler = new Handler();

    // ==================== 业务管理器 ====================
    private TeachingAchievementManager homeworkDataManager;
    /**
     * A single player instance is shared by both list adapters and destroyed in onDestroy.
     */
    private VideoMediaPlayer videoPlaybackManager;
    private LikeManager collectManager;

    // 尺寸常量
    private int screenWidth, bgHeight, statusBarHeight, titleHeight, scrollPosition;

    // 滚动视图
    private FragPersonNestedLayout nestedLayout;

    // 个人信息头布局
    private RelativeLayout headLayout;
    private ImageView bgIcon, userIcon, editIcon;   // 背景图片，用户头像，编辑数据
    private TextView userName, userId, userDesc;     // 用户昵称，id，自我介绍
    private LinearLayout cityBirthStarLayout;    // 用户城市生日星相
    private TextView userStar, userCity, focusNum, funsNum;  // 收藏，粉丝

    // 内容二级导航
    private LinearLayout tabRootLayout;
    private RelativeLayout leftTabLayout;
    private TextView leftTabText;
    private CircleNumBgNTextView leftNumTag;
    private View leftTabIndicator;
    private RelativeLayout rightTabLayout;
    private TextView rightTabText;
    private CircleNumBgNTextView rightNumTag;
    private View rightTabIndicator;

    // 内容部分
    private RelativeLayout contentLayout;
    private RecyclerView pushVideoList;       // 发布作业列表
    private RecyclerView teachResultList;     // 教学成果列表
    private HomeWorkVideoAdapter2 pushVideoAdapter;
    private HomeWorkVideoAdapter2 teachResultAdapter;

    // 标题栏
    private LinearLayout titleRootLayout;
    private View statusBarView;
    private RelativeLayout titleLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView titleText;

    /**
     * Set false once a page comes back empty or fails, which stops bottom-scroll requests; only a
     * first page with rows sets it true again.
     */
    private boolean shouldLoadMore = true;  // 控制是否继续加载更多

    // ==================== 生命周期 ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT params
        // are set by hand on the next line.
        View view = inflater.inflate(R.layout.frag_person, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity must be assigned before initDimens, which needs it for the dp-to-px conversion.
        this.activity = getActivity();

        // 初始化数据
        initDimens();
        homeworkDataManager = new TeachingAchievementManager();
        videoPlaybackManager = new VideoMediaPlayer();
        collectManager = new LikeManager();

        // 初始化控件id、样式
        nestedLayout = (FragPersonNestedLayout) view.findViewById(R.id.fpnl);

        // 个人信息头
        headLayout = (RelativeLayout) view.findViewById(R.id.rl_head_content);
        bgIcon = (ImageView) view.findViewById(R.id.iv_bg_icon);
        userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        editIcon = (ImageView) view.findViewById(R.id.iv_edit_data);
        userName = (TextView) view.findViewById(R.id.tv_user_name);
        userId = (TextView) view.findViewById(R.id.tv_user_id);
        userDesc = (TextView) view.findViewById(R.id.tv_user_desc);
        cityBirthStarLayout = (LinearLayout) view.findViewById(R.id.ll_city_birth_star);
        userStar = (TextView) view.findViewById(R.id.tv_user_star);
        userCity = (TextView) view.findViewById(R.id.tv_user_city);
        focusNum = (TextView) view.findViewById(R.id.tv_focus_num);
        funsNum = (TextView) view.findViewById(R.id.tv_funs_num);

        // tab内容导航栏
        tabRootLayout = (LinearLayout) view.findViewById(R.id.ll_twotab_root);
        leftTabLayout = (RelativeLayout) view.findViewById(R.id.rl_left_tab);
        leftTabText = (TextView) view.findViewById(R.id.tv_left_tab);
        leftNumTag = (CircleNumBgNTextView) view.findViewById(R.id.left_num_tag);
        leftTabIndicator = view.findViewById(R.id.v_left_tab);
        rightTabLayout = (RelativeLayout) view.findViewById(R.id.rl_right_tab);
        rightTabText = (TextView) view.findViewById(R.id.tv_right_tab);
        rightNumTag = (CircleNumBgNTextView) view.findViewById(R.id.right_num_tag);
        rightTabIndicator = view.findViewById(R.id.v_right_tab);

        // tab内容部分
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        pushVideoList = (RecyclerView) view.findViewById(R.id.rv_push_video);
        teachResultList = (RecyclerView) view.findViewById(R.id.rv_teach_result);

        // 标题栏
        titleRootLayout = (LinearLayout) view.findViewById(R.id.ll_title_root);
        statusBarView = view.findViewById(R.id.v_statusbar);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title_root);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        leftText = (TextView) view.findViewById(R.id.tv_left);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        rightText = (TextView) view.findViewById(R.id.tv_right);
        titleText = (TextView) view.findViewById(R.id.tv_title);

        // 设置控件
        CommonUtil.setRelativeSize(bgIcon, screenWidth, (int) (0.44 * screenWidth));

        // 标题部分
        ViewUtils.bindViews(leftText, null, leftIcon, R.drawable.fanhuijiantou,
                titleText, "", rightText, null, rightIcon, 0,
                statusBarView, ViewUtils.navBarHeight);
        // The name is set only here, while description and images are reloaded in onStart, so a
        // name edited elsewhere shows only after the view is rebuilt.
        String userNameText = UserInfoManager.getInstance().getName();
        titleText.setText(userNameText);
        userName.setText(userNameText);

        // tab导航栏部分
        ViewUtils.bindTextViews(leftTabText, "发布视频", leftNumTag, null,
                rightTabText, "教学成果", rightNumTag, null);
        // The publish-video tab is hidden, so the teaching-results tab chosen below is the only
        // one the user sees.
        leftTabLayout.setVisibility(View.GONE);

        // 设置内容部分的样式
        nestedLayout.setTitleH(titleHeight);
        // Start with a transparent title and the right tab selected; the scroll listener changes
        // the title later.
        setTitleStyle(false);
        switchTab(false);

        pushVideoList.setLayoutManager(new LinearLayoutManager(activity));
        // Both adapters get the same player, so playback in one list shares state with the other.
        pushVideoAdapter = new HomeWorkVideoAdapter2(activity, videoPlaybackManager);
        pushVideoList.setAdapter(pushVideoAdapter);

        teachResultList.setLayoutManager(new LinearLayoutManager(activity));
        teachResultAdapter = new HomeWorkVideoAdapter2(activity, videoPlaybackManager);
        teachResultList.setAdapter(teachResultAdapter);

        // 均设置监听
        setListeners();
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back from the edit screen refreshes the profile and
        // reloads the first results page.
        super.onStart();

        // 设置用户信息
        loadUserInfo();
    }

    private void loadUserInfo() {

        // 昵称、简介
        String description = UserInfoManager.getInstance().getDescription();
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        userDesc.setText(description);

        // 头像
        String headImg = UserInfoManager.getInstance().getHeadImg();
        if (!TextUtils.isEmpty(headImg)) {

            // Passes the view's current width, which is 0 until the view has been laid out.
            ImageLoader2.loadCircleUrl(activity, userIcon, headImg, userIcon.getWidth());

        }

        // 更换背景图
        String bgImg = UserInfoManager.getInstance().getBgImg();
        if (!TextUtils.isEmpty(bgImg)) {

            ImageLoader2.loadUrlWithPlaceholder(activity, bgIcon, bgImg, bgIcon.getWidth(),
                    R.drawable.zhanwei_juxing);

        }

        // 列表数据，先加载教学成果
        if (homeworkDataManager != null) {
            // Results arrive through the callbacks set in setListeners, not as a return value.
            homeworkDataManager.loadFirstPage();
        }
    }

    /**
     * With a 1080 px screen, bgHeight is (int)(0.44 * 1080) = 475, the same height given to the
     * background image in onViewCreated.
     */
    private void initDimens() {
        this.screenWidth = ViewUtils.screenWidth;
        this.bgHeight = (int) (0.44 * this.screenWidth);
        this.statusBarHeight = DensityUtils.dip2px(activity, 44.0F);
        // For example, 44 dp at density 3 gives 132 px, plus a navBarHeight of 72 makes a
        // titleHeight of 204.
        this.titleHeight = statusBarHeight + ViewUtils.navBarHeight;   // 状态栏高+导航栏高
        this.scrollPosition = 0;

    }

    // ==================== 事件监听 ====================
    private void setListeners() {
        leftIcon.setOnClickListener(this);

        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
        editIcon.setOnClickListener(this);

        // 标题栏随滚动显示
        nestedLayout.setOnViewScrollListener(new FragPersonNestedLayout.OnViewScrollListener() {
            @Override
            public void onScrollOffset(int scrollY) {

                // With titleHeight 204, a scroll offset of 204 or more turns the title bar solid,
                // and 203 or less keeps it transparent.
                if (scrollY >= titleHeight) {
                    setTitleStyle(true);
                } else {
                    setTitleStyle(false);
                }
            }
        });

        // 滚动到底部时加载更多
        teachResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked first, so an empty or failed page stops all further paging until
                // onFirstPageLoaded sees rows again.
                if (!shouldLoadMore) {
                    return;
                }
                // A page is requested only when scrolling has stopped, no page is in flight, and
                // canScrollVertically(1) is false, meaning the list cannot move further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !homeworkDataManager.isLoadingMore()
                        && !recyclerView.canScrollVertically(1)) {
                        // 滚动到底部
                    homeworkDataManager.loadNextPage();
                }
            }
        });

        // 教学成果的数据监听
        homeworkDataManager.setListener(new TeachingAchievementManager.TeachingAchievementCallback() {
            @Override
            public void onFirstPageLoaded() {
                List<HomeWorkVideoListModel.DataBean> list =
                        homeworkDataManager.getAchievementList();
                // A first page with rows re-enables paging; a null or empty one clears the adapter
                // and disables it.
                if (list != null && list.size() > 0) {
                    shouldLoadMore = true;
                    teachResultAdapter.setData(list);
                } else {
                    shouldLoadMore = false;
                    teachResultAdapter.setData(null);
                }
            }

            @Override
            public void onLoadFailed() {
                // A failed first page leaves the adapter's old rows in place but stops paging.
                shouldLoadMore = false;
            }

            @Override
            public void onMorePageLoaded() {
                List<HomeWorkVideoListModel.DataBean> list =
                        homeworkDataManager.getMoreAchievementList();
                if (list != null && list.size() > 0) {
                    // New rows are appended; an empty extra page means the end was reached, so
                    // paging stops.
                    teachResultAdapter.appendData(list);
                    shouldLoadMore = true;
                } else {
                    shouldLoadMore = false;
                }
            }

            @Override
            public void onMorePageFailed() {
                shouldLoadMore = false;
            }
        });

        teachResultAdapter.setActionListener(new HomeWorkVideoAdapter2.VideoActionListener() {

            @Override
            public void onPlay(int position, SurfaceHolder holder) {
            }

            @Override
            public void onFullScreenClick(int position, String videoUrl) {
            }

            @Override
            public void onSurfaceCreated(int position) {
            }

            @Override
            public void onLikeClick(int position, String homeworkId) {

                // The adapter has already throttled this tap.
                collectManager.submitLike("" + homeworkId, position);
            }

            @Override
            public void onItemSelected(String homeworkId) {
                // Taps within 500 ms of an earlier throttled tap are dropped, so a double tap
                // opens one screen.
                if (CommonUtil.isClickThrottled(500)) return;
                ActivityLauncher.openHwDetailByHomeId(activity, "personFrag", 0, homeworkId);
            }

            @Override
            public void onCommentClick(String homeworkId, int nCommentNums) {
                if (CommonUtil.isClickThrottled(500)) return;
                ActivityLauncher.openShowCmtActivity(activity, "personFrag",
                        0, homeworkId, nCommentNums);
            }

            @Override
            public void onShareClick(String homeworkId) {
                ToastUtil.showToast("分享功能正在开发中" + homeworkId);
            }
        });

        // 点赞请求监听
        collectManager.setListener(new LikeManager.LikeListener() {
            @Override
            public void onLikeSuccess(int position) {
                ToastUtil.showToast("收藏成功");
            }

            @Override
            public void onLikeError(String errorMsg, final int position) {
                // The rollback is posted rather than run inline, so it happens on the handler's
                // thread whatever thread delivered the error.
                ToastUtil.showToast("" + errorMsg);

                // 恢复点赞状态
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (teachResultList != null && teachResultAdapter != null) {
                            // Passes -1 with the row's holder; the holder is null when that row is
                            // not currently laid out.
                            teachResultAdapter.updateLikeState(-1,
                                    getTeachViewHolder(position), position);
                        }
                    }
                });

            }
        });
    }

    private HomeWorkVideoAdapter2.VideoViewHolder getTeachViewHolder(int position) {

        if (teachResultList != null) {

            // Returns null for rows that are not laid out; the instanceof test also filters out
            // any other holder type.
            RecyclerView.ViewHolder findVideoViewHolder
                    = teachResultList.findViewHolderForAdapterPosition(position);

            if (findVideoViewHolder != null
                    && findVideoViewHolder instanceof HomeWorkVideoAdapter2.VideoViewHolder) {

                return (HomeWorkVideoAdapter2.VideoViewHolder) findVideoViewHolder;
            }
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_edit_data:
                if (CommonUtil.isClickThrottled(500)) return;
                ActivityLauncher.openEditPersonalDataActivity(activity, "fragPerson", 0);
                break;
            case R.id.iv_left:
                // Logs the listener before throttling, so every tap is logged even when it is
                // dropped.
                LogUtils.logInfo("msg", "msg  exit" + outFragmentListener);

                if (CommonUtil.isClickThrottled(500)) return;

                // The host is told to exit through the listener from BaseFragment; with no
                // listener set, the tap does nothing more.
                if (outFragmentListener != null) {
                    outFragmentListener.onFragmentResult("", "exit");
                }
                break;
            case R.id.rl_left_tab:
                switchTab(true);
                break;
            case R.id.rl_right_tab:
                switchTab(false);
                break;
        }
    }

    private void setTitleStyle(boolean isThemeColor) {
        // The solid color is opaque; the transparent state hides the title text with INVISIBLE, so
        // the bar keeps its size.
        if (isThemeColor) {
            statusBarView.setBackgroundColor(0xFF25252F);
            titleLayout.setBackgroundColor(0xFF25252F);
            titleText.setVisibility(View.VISIBLE);

        } else {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    private void switchTab(boolean isLeftTab) {
        // Exactly one tab's text and indicator end up selected, the other cleared.
        leftTabText.setSelected(isLeftTab);
        leftTabIndicator.setSelected(isLeftTab);
        rightTabText.setSelected(!isLeftTab);
        rightTabIndicator.setSelected(!isLeftTab);

        // INVISIBLE rather than GONE keeps both lists laid out inside contentLayout, so switching
        // does not resize it.
        if (isLeftTab) {
            pushVideoList.setVisibility(View.VISIBLE);
            teachResultList.setVisibility(View.INVISIBLE);
        } else {
            pushVideoList.setVisibility(View.INVISIBLE);
            teachResultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {

        // The data manager and player are released before super.onDestroy, while the fragment's
        // fields are still set.
        if (homeworkDataManager != null) {
            homeworkDataManager.clearCache();
        }
        if (videoPlaybackManager != null) {
            videoPlaybackManager.destroy();
        }
        super.onDestroy();
    }

}
