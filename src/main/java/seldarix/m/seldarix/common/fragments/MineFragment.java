/*
 * Builds the personal tab: a header with a status-bar spacer, the user's name and avatar, four
 * stat texts and a set of entry rows. onViewCreated finds every view, sizes the spacer and fills
 * the stats with fixed strings whose unit or number part is resized by a span. It then binds
 * twelve clickable views to this fragment. onStart reloads the name and avatar from
 * UserInfoManager on every start. onClick dispatches on view id, drops taps that
 * CommonUtil.isClickThrottled(500) rejects and opens the matching screen through ActivityLauncher,
 * passing the activity saved in onViewCreated.
 */
package seldarix.m.seldarix.common.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.talletia.zgtclive.utils.ImageLoader2;
import seldarix.mobile.seldarix.utils.ActivityLauncher;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.mobile.seldarix.utils.ViewUtils;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Saved in onViewCreated and used as the context for image loading and every launch; it is
     * null before the view exists.
     */
    private Activity activity;
    private View statusBarView;
    private ImageView settingsIcon, messageIcon, messageTag;// 设置

    private RelativeLayout mySchoolLayout;//我的校区
    private RelativeLayout authLayout;//认证情况
    private TextView authDetailText;// 认证状态
    private RelativeLayout myDataLayout, joinClassroomLayout, collectLayout, localMusicLayout,
            goldLayout, liveLayout;
    private ImageView userIcon;
    private TextView userNameText, userIdText, learnTimeText, finishText, seriesText,
            rankingText, localMusicNumText;


    private LinearLayout myCourseLayout, myClassListLayout;

    private RelativeLayout myClassLayout;
    private CircleNumBgNTextView classMsgBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are dropped; the MATCH_PARENT
        // params set next take their place, and the white background is set in code.
        View view = inflater.inflate(R.layout.frag_main_four, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        statusBarView = view.findViewById(R.id.v_statusbar);
        settingsIcon = (ImageView) view.findViewById(R.id.iv_shezhi);
        messageIcon = (ImageView) view.findViewById(R.id.iv_xiaoxi);
        messageTag = (ImageView) view.findViewById(R.id.iv_xiaoxi_tag);
        myDataLayout = (RelativeLayout) view.findViewById(R.id.rl_my_data);
        userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        userIdText = (TextView) view.findViewById(R.id.tv_user_id);
        learnTimeText = (TextView) view.findViewById(R.id.tv_learn_time);
        finishText = (TextView) view.findViewById(R.id.tv_finish);
        seriesText = (TextView) view.findViewById(R.id.tv_series);
        rankingText = (TextView) view.findViewById(R.id.tv_ranking);
        myCourseLayout = (LinearLayout) view.findViewById(R.id.ll_my_course);
        myClassLayout = (RelativeLayout) view.findViewById(R.id.rl_my_class);
        myClassListLayout = (LinearLayout) view.findViewById(R.id.ll_my_class);

        classMsgBadge = (CircleNumBgNTextView) view.findViewById(R.id.tv_class_msg_num);
        // INVISIBLE rather than GONE, so the badge keeps its space in the layout while hidden.
        classMsgBadge.setVisibility(View.INVISIBLE);
        mySchoolLayout = (RelativeLayout) view.findViewById(R.id.rl_my_school);
        authLayout = (RelativeLayout) view.findViewById(R.id.rl_my_auth);
        authDetailText = (TextView) view.findViewById(R.id.tv_auth_detail);
        localMusicLayout = (RelativeLayout) view.findViewById(R.id.rl_local_music);
        localMusicNumText = (TextView) view.findViewById(R.id.tv_local_music_num);
        goldLayout = (RelativeLayout) view.findViewById(R.id.rl_my_gold);
        liveLayout = (RelativeLayout) view.findViewById(R.id.rl_my_live);
        joinClassroomLayout = (RelativeLayout) view.findViewById(R.id.rl_my_join_classroom);
        collectLayout = (RelativeLayout) view.findViewById(R.id.rl_my_collect);
        // The spacer height comes from ViewUtils.navBarHeight; the width argument -1 is the same
        // value as ViewGroup.LayoutParams.MATCH_PARENT.
        CommonUtil.setLinearSize(statusBarView, -1, ViewUtils.navBarHeight);
        // Span bounds come from the string itself: in 12小时, indexOf 小 is 2 and the length is 4, so
        // characters 2 to 4, the unit, are scaled by 0.266.
        learnTimeText.setText(CommonUtil.setSizeSpan("12小时", 0.266f, "12小时".indexOf("小"),
                "12小时".length()));
        // Here the span starts at indexOf 节课, which is 1, and ends at the length 3, covering the
        // unit after the count.
        finishText.setText(CommonUtil.setSizeSpan("3节课", 0.5f, "3节课".indexOf("节课"),
                "3节课".length()));
        // For 30条 the start is 2 and the end 3, so only the final unit character is scaled by 0.5.
        seriesText.setText(CommonUtil.setSizeSpan("30条", 0.5f, "30条".indexOf("条"),
                "30条".length()));
        // Unlike the others this span covers the number: start is indexOf 第 plus 1, which is 1,
        // and end is indexOf 名, which is 2, so only the 1 is scaled by 2.0.
        rankingText.setText(CommonUtil.setSizeSpan("第1名", 2.0f, "第1名".indexOf("第") + 1,
                "第1名".indexOf("名")));
        bindClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the header picks up whatever UserInfoManager
        // holds each time the fragment returns.
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        userNameText.setText(UserInfoManager.getInstance().getName());
        String headImg = UserInfoManager.getInstance().getHeadImg();
        // With a null or empty head image nothing is loaded and the icon keeps what it showed; the
        // width passed is getWidth(), which is 0 until the icon has been laid out.
        if (!TextUtils.isEmpty(headImg)) {
            ImageLoader2.loadSquareUrl(activity, userIcon, headImg, userIcon.getWidth());
        }
    }

    private void bindClickListeners() {
        // These twelve views are the only ones bound here, and each has a matching case in
        // onClick.
        myDataLayout.setOnClickListener(this);
        myCourseLayout.setOnClickListener(this);
        myClassLayout.setOnClickListener(this);
        localMusicLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        joinClassroomLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        mySchoolLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same pattern: skip the launch when isClickThrottled(500) returns
        // true, otherwise open a screen with a source tag and 0. A view id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_shezhi://设置
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openSettingActivity(activity, "mine", 0);
                }
                break;
            case R.id.iv_xiaoxi://消息
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openSysNoticeActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_data://个人主页
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openFragmentShowActivity(activity, "mine", "person", 0);
                }
                break;
            case R.id.ll_my_course://我的课程
                if (!CommonUtil.isClickThrottled(500)) {
                    // The course entry is the only one that passes the tag learn instead of mine.
                    ActivityLauncher.openLearningCurrentActivity(activity, "learn", 0);
                }
                break;
            case R.id.rl_my_class://我的班级
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openMyClassActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_school://我的校区
                if (!CommonUtil.isClickThrottled(500)) {
                        ActivityLauncher.openMyCampusActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_auth://认证情况
                if (!CommonUtil.isClickThrottled(500)) {
                    // Unlike the other cases, this launch passes the tag campusTeacherList, the
                    // current user id from UserInfoManager and two more zeros.
                    ActivityLauncher.openCampusTeacherManagerActivity(activity, "campusTeacherList", 0, UserInfoManager.getInstance().getUserId(), 0, 0);
                }
                break;
            case R.id.rl_local_music://本地音乐
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openLocalMusicActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_gold://我的金币
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openCoinPurseActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_live://我的参与的直播
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openMineJoinLiveActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_join_classroom://我加入的教室
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openMyJoinClassroomActivity(activity, "mine", 0);
                }
                break;
            case R.id.rl_my_collect://我的收藏
                if (!CommonUtil.isClickThrottled(500)) {
                    ActivityLauncher.openMyCollectActivity(activity, "mine", 0);
                }
                break;
        }
    }

}
