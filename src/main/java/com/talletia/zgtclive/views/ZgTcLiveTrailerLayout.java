/*
 * Shows a live room's pre-broadcast trailer screen: cover, title, start time, a
 * day/hour/minute/second countdown, the presenter with a follow button, a reservation button and
 * two bottom tabs (an HTML summary and a list of goods, coupons and articles). The host fills it
 * with setDataToView and may later push status changes through setLivePlayStatus. The follow
 * request runs inside the view through LiveApi, while close, remind, discuss and link clicks go to
 * the OnBtnClickListener the host sets. The view keeps flags for follow and reservation state, and
 * hasExtras chooses what the second tab shows. It holds at most one running CountDownHelper,
 * replaced on every restart.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hostapp.bridge.api.CacheCleaner;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.WatchAdapter;
import com.talletia.zgtclive.app.LivePageLauncher;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.models.ZgTcUserInfoModel;
import com.talletia.zgtclive.models.ZgtcLivePlayStatusModel;
import seldarix.mobile.seldarix.utils.CountDownHelper;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观看端预览层直播视频
 */

public class ZgTcLiveTrailerLayout extends RelativeLayout {

    private Context context;
    private RelativeLayout headerLayout;
    private ImageView closeButton;
    private ImageView coverImage;

    private TextView titleText;
    private TextView timeText;
    private TextView countdownText;
    private TextView remindButton;
    private ImageView userIcon;
    private TextView userName;
    private TextView followButton;

    /** 底部**/
    private RelativeLayout jianjieTab;
    private ImageView jianjieIcon;
    private TextView jianjieText;
    private View jianjieLine;

    private RelativeLayout kandianTab;
    private ImageView kandianIcon;
    private TextView kandianText;
    private View kandianLine;

    private RelativeLayout jianjieContent;
    private TextView summaryText;
    private TextView discussButton;

    private TextView shareButton;

    private TextView discussToast;
    private RecyclerView kandianList;
    /**
     * Mirrors the label set by setRemindStatus: true means the user has already reserved and the
     * button reads "取消预约".
     */
    private boolean remind;
    /**
     * Set only through setFollowStatus; while true, follow clicks are ignored.
     */
    private boolean followed;
    /**
     * Guards requestFollow so a second tap can't send another request while one is in flight.
     */
    private boolean followRequesting;
    private String sourceId;
    private String sourceTag;
    private String liveType;
    private OnBtnClickListener listener;
    private boolean loaded = false;
    private WatchAdapter adapter;
    /**
     * The only running countdown; startCountdown cancels it before it makes a new one, and
     * cancelCountdown stops it.
     */
    private CountDownHelper countDownHelper;
    private String playerId;
    private int liveId;
    /**
     * Set by setDataToView when any of the goods, coupon or article lists is non-null; read only
     * when the second tab is selected.
     */
    private boolean hasExtras;
    private ToastDialog sharePopup;
    /**
     * Last link picked in the list, reused by the popup's confirm action; it stays "" until a row
     * is selected.
     */
    private String selectedLink = "";

    /**
     * Splits a number of seconds into days, hours, minutes and seconds. For example, 90061 gives 1
     * day with 3661 left, then 1 hour with 61 left, then 1 minute and 1 second, so the text is
     * "1天1小时1分1秒". Each unit is a different character, so indexOf finds each unit once, and only
     * the unit characters are colored white. "小时" is two characters long, so its span ends at
     * index + 2.
     */
    private void updateCountdown(long time) {
        int day = (int)(time / (24 * 3600));
        long leftTime = time % (24 * 3600);
        int hour = (int)(leftTime /3600);
        leftTime = leftTime % 3600;
        int min = (int)(leftTime / 60);
        time = leftTime % 60;
        int sec = (int)time/1;
        String timeString = day + "天"+hour+"小时"+min+"分"+sec+"秒";
        int dayIndex = timeString.indexOf("天");
        int hourIndex = timeString.indexOf("小时");
        int minIndex = timeString.indexOf("分");
        int secIndex = timeString.indexOf("秒");

        SpannableStringBuilder builder = UiUtils.applyColorSpan(timeString, Color.WHITE, dayIndex, dayIndex + 1);
        builder = UiUtils.applyColorSpan(builder, Color.WHITE, hourIndex, hourIndex + 2);
        builder = UiUtils.applyColorSpan(builder, Color.WHITE, minIndex, minIndex + 1);
        builder = UiUtils.applyColorSpan(builder, Color.WHITE, secIndex, secIndex + 1);
        countdownText.setText(builder);
    }

    public ZgTcLiveTrailerLayout(Context context) {
        this(context, null);
    }

    public ZgTcLiveTrailerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so every way of building the view inflates and wires it
     * the same way.
     */
    public ZgTcLiveTrailerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, the returned view is this layout, so the lookups below search
        // its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.zgtc_layout_livetrailer, this, true);
        headerLayout = (RelativeLayout) view.findViewById(R.id.zgtc_trailer_hc);
        closeButton = (ImageView) view.findViewById(R.id.zgtc_trailer_close);
        coverImage = (ImageView) view.findViewById(R.id.zgtc_trailer_icon);

        titleText = (TextView) view.findViewById(R.id.zgtc_trailer_tilte);
        timeText = (TextView) view.findViewById(R.id.zgtc_trailer_time);
        countdownText = (TextView) view.findViewById(R.id.zgtc_trailer_jishi);
        remindButton = (TextView) view.findViewById(R.id.zgtc_trailer_remind);
        userIcon = (ImageView) view.findViewById(R.id.zgtc_user_icon);
        userName = (TextView) view.findViewById(R.id.zgtc_user_name);
        followButton = (TextView) view.findViewById(R.id.zgtc_trailer_follow);

        jianjieTab = (RelativeLayout) view.findViewById(R.id.zgtc_trailer_jianjie);
        jianjieIcon = (ImageView) view.findViewById(R.id.zgtc_jianjie_icon);
        jianjieText = (TextView) view.findViewById(R.id.zgtc_jianjie_txt);
        jianjieLine = view.findViewById(R.id.zgtc_jianjie_v);

        kandianTab = (RelativeLayout) view.findViewById(R.id.zgtc_trailer_kandian);
        kandianIcon = (ImageView) view.findViewById(R.id.zgtc_kandian_icon);
        kandianText = (TextView) view.findViewById(R.id.zgtc_kandian_txt);
        kandianLine = view.findViewById(R.id.zgtc_kandian_v);

        jianjieContent = (RelativeLayout) view.findViewById(R.id.zgtc_jianjie_c);
        summaryText = (TextView) view.findViewById(R.id.zgtc_jianjie_tv);
        discussButton = (TextView) view.findViewById(R.id.zgtc_trailer_discuss);

        shareButton = (TextView) view.findViewById(R.id.zgtc_trailer_share);
        discussToast = (TextView) view.findViewById(R.id.zgtc_discuss_toast);
        kandianList = (RecyclerView) view.findViewById(R.id.zgtc_rv_kandian);

        // Starts on the summary tab; hasExtras is still false at this point.
        setBottomContent(true);
        discussToast.setVisibility(GONE);



        // The adapter and the popup must exist before bindClickListeners runs, because it
        // registers listeners on both of them.
        kandianList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WatchAdapter(context);
        kandianList.setAdapter(adapter);

        sharePopup = new ToastDialog(context);

        bindClickListeners();

    }

    private void bindClickListeners() {
        jianjieTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAnalytics.reportAdTab(0);
                setBottomContent(true);
            }
        });
        kandianTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAnalytics.reportAdTab(1);
                setBottomContent(false);
            }
        });
        // Checks run in order: an existing follow does nothing, a signed-out user is sent to
        // login, and following oneself only shows a toast. Only after all three pass is the tap
        // reported and the request sent.
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followed) {
                    return;
                }
                if (!LiveDataManager.getInstance().isLoggedIn()) {
                    CacheCleaner.toLogin(context);
                    return;
                }
                if (LiveDataManager.getInstance().isCurrentUser(playerId)) {
                    UiUtils.showCustomToast(LivePageLauncher.appContext, Gravity.CENTER, "自己不要关注自己哦");
                    return;
                }
                LiveAnalytics.reportAdReservation(2);
                requestFollow();
            }
        });

        // Tells the listener the current state and leaves the label as it is. The button changes
        // only when the host calls setRemindStatus.
        remindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remind) {
                    LiveAnalytics.reportAdReservation(1);
                    if (listener != null) {
                        listener.onRemind(true);
                    }
                } else {
                    LiveAnalytics.reportAdReservation(0);
                    if (listener != null) {
                        listener.onRemind(false);
                    }
                }
            }
        });
        discussButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAnalytics.reportAdIntro(0);
                if (listener != null) listener.onDiscuss();

            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClose();
            }
        });

        // Each selected row is stored and passed to the listener at once, so a later popup confirm
        // opens the same link.
        adapter.setOnWatchClickListener(new WatchAdapter.WatchClickListener() {
            @Override
            public void onSelected(String link) {

                Logger.logErrorWithTag("test", "link:"+link);
                selectedLink = link;
                if (listener != null) listener.onOpenLink(selectedLink);
                if (sharePopup!=null && !sharePopup.isShowing()){
                }
            }
        });
        // Confirm opens the last selected link, or "" if no row has been picked yet; cancel only
        // closes the dialog.
        sharePopup.setListener(new ToastDialog.ToastActionListener() {
            @Override
            public void onConfirm() {
                if (listener != null) listener.onOpenLink(selectedLink);
            }

            @Override
            public void onCancel() {
                sharePopup.closeDialog();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Updates optimistically: the button shows "已关注" before the request is sent and is set back if
     * the request fails or the server answers with a nonzero ret. followRequesting is cleared in
     * both callbacks, so another request is allowed only after an answer arrives.
     */
    private void requestFollow() {
        if (followRequesting) {
            return;
        }
        followRequesting = true;
        setFollowStatus(true);
        String userId = UserPrefs.getStoredUserId();
        // When UiUtils.equalsOrBothEmpty reports that the stored user id matches the presenter id,
        // an empty userid is sent.
        if (UiUtils.equalsOrBothEmpty(playerId, userId)) {
            userId = "";
        }
        // A null presenter id is replaced with "" so the parameter map never holds null.
        if (TextUtils.isEmpty(playerId)) {
            playerId = "";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("follow_userid", playerId);
        // Sent as a decimal string; it is 0 if setDataToView has not yet run with data.
        params.put("live_id", liveId + "");
        String tag = "layoutTrailer";
        LiveApi.followUser(tag, params, new Response.Listener<ZgTcUserInfoModel>() {
            @Override
            public void onResponse(ZgTcUserInfoModel response) {
                followRequesting = false;
                // A ret of 0 counts as success; any other code puts the button back to "关注".
                if (response.getRet() == 0) {
                    setFollowStatus(true);
                } else {
                    setFollowStatus(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                followRequesting = false;
                setFollowStatus(false);
            }
        });
    }


    /**
     * Always makes the button clickable again, which also ends the "请等待" state set by
     * setLivePlayStatus.
     */
    public void setRemindStatus(boolean remind) {
        remindButton.setClickable(true);
        if (remind) {
            remindButton.setText("取消预约");
            remindButton.setBackgroundResource(R.drawable.zgtc_trailr_remind_disabled);
            this.remind = true;
        } else {
            remindButton.setText("预约提醒");
            remindButton.setBackgroundResource(R.drawable.zgtc_trailr_remind_normal);
            this.remind = false;
        }
    }

    /**
     * True selects the summary tab and false the second tab. On the second tab the list replaces
     * the summary only when hasExtras is true; otherwise the tab is highlighted but the summary
     * stays visible. Hidden parts use INVISIBLE, so they keep their space in the layout.
     */
    private void setBottomContent(boolean first) {
        if (first) {
            jianjieContent.setVisibility(View.VISIBLE);
            jianjieIcon.setImageResource(R.drawable.zgtc_trailer_jianjie_enter);
            jianjieText.setTextColor(0xFF333333);
            jianjieLine.setVisibility(View.VISIBLE);

            kandianList.setVisibility(View.INVISIBLE);
            kandianIcon.setImageResource(R.drawable.zgtc_trailer_kandian_noamal);
            kandianText.setTextColor(0xFF666666);
            kandianLine.setVisibility(View.INVISIBLE);
        } else {
            jianjieIcon.setImageResource(R.drawable.zgtc_trailer_jianjie_normal);
            jianjieText.setTextColor(0xFF666666);
            jianjieLine.setVisibility(View.INVISIBLE);

            kandianIcon.setImageResource(R.drawable.zgtc_trailer_kandian_enter);
            kandianText.setTextColor(0xFF333333);
            kandianLine.setVisibility(View.VISIBLE);

            if (hasExtras) {
                jianjieContent.setVisibility(View.INVISIBLE);
                kandianList.setVisibility(View.VISIBLE);
            } else {
                jianjieContent.setVisibility(View.VISIBLE);
                kandianList.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // Safe to call before any countdown has started, because a null helper is skipped.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /**
     * 向视图中填充数据
     * @param dataBean
     * @param sourceTag
     * @param liveType
     * @param sourceId
     */
    public void setDataToView(ZgTcLiveRoomInfoModel.DataBean dataBean, String sourceTag, String liveType, String sourceId, String liveTitle, String liveStartTime) {
        // A null model leaves every field and view as it was.
        if (dataBean == null) {
            return;
        }

        liveId = dataBean.getId();
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
        this.liveType = liveType;

        String userNameStr = dataBean.getPlayer_name();
        String userIconStr = dataBean.getPlayer_headimg();
        playerId=dataBean.getPlayer_id();
        final int appointment = dataBean.getIs_appointment();
        final int follow = dataBean.getFollow();;

        if (!TextUtils.isEmpty(liveTitle)) {
            titleText.setText(liveTitle);
        } else {
            titleText.setText("");
        }

        if (!TextUtils.isEmpty(liveStartTime)) {
            timeText.setText(liveStartTime + "开始");
        } else {
            timeText.setText("");
        }

        userName.setText(userNameStr);
        // getWidth() returns 0 if the view has not been laid out yet, so the size hint depends on
        // when this is called.
        ImageLoader2.loadCircleUrl(context, userIcon, userIconStr, userIcon.getWidth());
        if(follow==1){
            setFollowStatus(true);
        }else{
            setFollowStatus(false);
        }

        if (appointment == 1) {
            setRemindStatus(true);
        } else {
            setRemindStatus(false);
        }

        final String coverUrl = dataBean.getCover();

        if (!TextUtils.isEmpty(coverUrl)) {
            // An empty cover URL leaves the previous image in place.
            ImageLoader2.loadUrlWithPlaceholder(context, coverImage, coverUrl, coverImage.getWidth(), R.drawable.zgtc_zhanwei_juxing);
        }

        // Remaining time is in seconds. A positive value starts the countdown; zero or less stops
        // any running one and shows "0天0小时0分0秒".
        final int seconds = dataBean.getSurplus_time();
        if (seconds > 0) {
            startCountdown(seconds);
        } else {
            cancelCountdown();
            updateCountdown(0L);
        }


        String summaryStr = dataBean.getSummry();
        // An empty summary leaves the previous text, because the field is not cleared.
        if (!TextUtils.isEmpty(summaryStr)) {
            summaryText.setText(Html.fromHtml(summaryStr));

        }
        List<ZgTcLiveRoomInfoModel.DataBean.GoodsBean> goods = dataBean.getGoods();
        List<ZgTcLiveRoomInfoModel.DataBean.CouponBean> coupons = dataBean.getCoupon();
        List<ZgTcLiveRoomInfoModel.DataBean.ArticleBean> articles = dataBean.getArticle();
        // An empty but non-null list still counts as extras. The flag takes effect the next time
        // the second tab is selected and does not refresh a tab already on screen.
        if (goods != null || articles != null || coupons != null ) {
            hasExtras = true;
        } else {
            hasExtras = false;
        }
        adapter.setData(goods, coupons, articles);
    }

    /**
     * Cancels the previous helper first so only one countdown updates the text.
     */
    private void startCountdown(final int seconds) {
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        // 总时长与间隔以毫秒计
        countDownHelper = new CountDownHelper(seconds * 1000L, 1000);
        countDownHelper.start();
        countDownHelper.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onStart() {
                updateCountdown(seconds);
            }

            @Override
            public void onTick2(long millisLeft) {

                // Integer division drops the remainder, so 4999 ms left shows as 4 seconds.
                updateCountdown(millisLeft / 1000);
            }

            @Override
            public void onFinish2() {
                updateCountdown(0L);
            }
        });
    }

    /**
     * Label, background and text color change together with the flag, so the button always matches
     * followed.
     */
    private void setFollowStatus(boolean isFollowed) {
        if (isFollowed) {
            followed = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.zgtc_trailer_follow_disabled);
            followButton.setTextColor(0xFFCCCCCC);
        } else {
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.zgtc_trailer_follow_normal);
            followButton.setTextColor(0xFFF1B31A);
            followed = false;
        }
    }

    /**
     * A positive time means the start is still ahead. The countdown restarts, and a remind button
     * disabled by the other branch is enabled again with its label restored from remind. Otherwise
     * the countdown shows zero and the button is disabled with "请等待". The clickable checks make
     * each change happen only once per change of state.
     */
    public void setLivePlayStatus(ZgtcLivePlayStatusModel.DataBean dataBean) {

        int time = dataBean.getTime();
        String preTime = dataBean.getPre_time();
        if (time > 0) {
            timeText.setText(formatPreTime(preTime));
            startCountdown(time);
            if (!remindButton.isClickable()) { // only when last status not playing
                remindButton.setClickable(true);
                setRemindStatus(remind);
            }
        } else {
            timeText.setText(formatPreTime(preTime));
            cancelCountdown();
            updateCountdown(0L);
            if (remindButton.isClickable()) {
                remindButton.setClickable(false);
                remindButton.setText("请等待");
            }
        }
    }


    /**
     * Expects at least 16 characters: the month at positions 5–6, the day at 8–9, and positions
     * 10–15 copied as they are. A month of "03" is parsed to 3, giving "3月", so leading zeros are
     * dropped. A shorter non-empty string makes substring throw StringIndexOutOfBoundsException.
     */
    private String formatPreTime(String preTime) {
        if (!TextUtils.isEmpty(preTime)) {
            String month = preTime.substring(5, 7);
            month = "" + UiUtils.parseIntSafe(month);
            String day = preTime.substring(8, 10);
            day = "" + UiUtils.parseIntSafe(day);
            month = month + "月";
            day  = day + "日";

            return month + day + preTime.substring(10, 16);

        } else {
            return "";
        }
    }


    /**
     * All of this view's clicks except follow and the tabs go through this listener. Until it is
     * set, remind, discuss, close and link clicks only report analytics or do nothing.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for the host. onRemind gets the reservation state shown when the button was
     * tapped, and onOpenLink gets a link from the list or the popup.
     */
    public interface OnBtnClickListener {
        public void onClose();
        public void onOpenLink(String link);
        public void onRemind(boolean remind);
        public void onDiscuss();
    }
}
