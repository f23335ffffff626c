/*
 * Builds the end-of-broadcast screen: host avatar and name, a follow button, stats and share
 * buttons. setPlayerInfoToView stores the host id and avatar URL and shows the name and follow
 * state. setDataToView then fills the stats from a gift bean, keeps the share URL, loads the
 * stored avatar into endIcon and calls the share bridge with type "jieshu". Share buttons go
 * through share, which sends users who are not logged in to login. A follow tap dispatches event
 * 3133 only while not following, and the outcome comes back through setFollowResult. onLayout sets
 * vertical margins as fractions of the height.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hostapp.bridge.api.CacheCleaner;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveDataManager;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import com.talletia.zgtclive.utils.BitmapUtils;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.UiUtils;

public class ZgTcLiveEndLayout extends RelativeLayout {
    private Context context;
    private RelativeLayout middleContent, bmContent;

    private ImageView endIcon, userIcon, followButton;
    private TextView userName, getNum, lookNum, openTime;
    private LinearLayout sinaShare, wechatShare, friendShare, qqShare, zoneShare;
    private TextView exitButton;

    /**
     * Last width laid out. The margins are recomputed only when the width changes, so a change in
     * height alone keeps the old margins.
     */
    private int layoutWidth, layoutHeight;


    private int contentHeight;
    private int userIconTopMargin;


    private int userIconBottomMargin;
    private int followTopMargin;
    private int contentTopMargin;
    private int contentBottomMargin;


    /**
     * Set only through setFollowStatus; it blocks the follow tap once the host is followed.
     */
    private boolean following;
    private String followId;

    private String avatarUrl;
    private int topPadding;
    private int bottomSpace;

    public ZgTcLiveEndLayout(Context context) {
        this(context, null);
    }

    public ZgTcLiveEndLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZgTcLiveEndLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both sizes are converted from dp to pixels once and feed layoutViews.
        topPadding = DensityUtils.dip2px(context, 40f);
        bottomSpace = DensityUtils.dip2px(context, 185f);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        View rootView = inflater.inflate(R.layout.zgtc_layout_liveend, this, true);
        middleContent = (RelativeLayout) findViewById(R.id.zgtc_middle_content);
        bmContent = (RelativeLayout) findViewById(R.id.zgtc_bm_content);
        endIcon = (ImageView) rootView.findViewById(R.id.zgtc_live_end_icon);
        userIcon = (ImageView) rootView.findViewById(R.id.zgtc_user_icon);
        userName = (TextView) rootView.findViewById(R.id.zgtc_user_name);
        followButton = (ImageView) rootView.findViewById(R.id.zgtc_follow_btn);
        getNum = (TextView) rootView.findViewById(R.id.zgtc_get_num);
        lookNum = (TextView) rootView.findViewById(R.id.zgtc_look_num);
        openTime = (TextView) rootView.findViewById(R.id.zgtc_open_time);
        sinaShare = (LinearLayout) rootView.findViewById(R.id.zgtc_share_sina);
        wechatShare = (LinearLayout) rootView.findViewById(R.id.zgtc_share_wechat);
        friendShare = (LinearLayout) rootView.findViewById(R.id.zgtc_share_friend);
        qqShare = (LinearLayout) rootView.findViewById(R.id.zgtc_share_qq);
        zoneShare = (LinearLayout) rootView.findViewById(R.id.zgtc_share_zone);
        exitButton = (TextView) rootView.findViewById(R.id.zgtc_exit);

        bindClickListeners();
    }

    private void bindClickListeners() {

        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While already following, a tap does nothing; this screen has no unfollow path.
                if (!following) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("followStyle", 301);
                    bundle.putString("followId", followId);
                    LiveEventDispatcher.getInstance().dispatchEvent(3133, "", bundle);
                }
            }
        });

        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventDispatcher.getInstance().dispatchEvent(3122, "", null);
            }
        });

        sinaShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share("sina");
            }
        });

        wechatShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share("wechat");
            }
        });

        friendShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share("friend");
            }
        });

        qqShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share("qq");
            }
        });

        zoneShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share("zone");
            }
        });
    }

    private void share(String type) {
        // A user who is not logged in is sent to login, and the share is dropped, so it must be
        // tapped again afterwards.
        if (!LiveDataManager.getInstance().isLoggedIn()) {
            CacheCleaner.toLogin(context);
        } else {
            ZgTcLiveRoomInfoModel.DataBean bean = ZgTcLiveRootManager.getInstance().getRoomInfo();
            // Without room info nothing happens.
            if (bean != null) {
                // shareUrl is null until setDataToView has run.
                CacheCleaner.share(context, bean.getCover(), bean.getTitle(), bean.getSummry(), shareUrl, type);
            }
        }
    }

    private void setFollowStatus(boolean isFollowed) {
        if (isFollowed) {
            following = true;
            followButton.setImageResource(R.drawable.zgtc_yiguanzhu);
        } else {
            following = false;
            followButton.setImageResource(R.drawable.zgtc_guanzhu);
        }
    }

    /**
     * Set only by setDataToView, to "" when the bean has no URL.
     */
    private String shareUrl;

    public void setDataToView(ZgTcLiveMessage.ContentBean.GiftBean info) {

        try {
            if (info != null) {
                // Bean fields carry the stats: id is the received count, name the viewer count,
                // icon the duration in seconds, and price the share URL.
                String getNumText = info.getGift_id();
                String lookNumText = info.getGift_name();
                String openSeconds = info.getGift_icon();
                String shareUrl = info.getGift_price();

                // A missing received count shows blank, a missing viewer count shows "0", and a
                // missing duration shows 00:00:00.
                if (TextUtils.isEmpty(getNumText)) {
                    getNumText = "";
                }
                getNum.setText(getNumText);

                if (TextUtils.isEmpty(lookNumText)) {
                    lookNumText = "0";
                }
                lookNum.setText(lookNumText);

                if (TextUtils.isEmpty(openSeconds)) {
                    openSeconds = "0";
                }
                openTime.setText(formatTime(openSeconds));

                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = "";
                }
                this.shareUrl = shareUrl;

                // avatarUrl is set by setPlayerInfoToView, so that method must run first for
                // endIcon to load.
                if (avatarUrl != null) {
                    // Because asBitmap is used, the untyped target receives a Bitmap, which is why
                    // onResourceReady casts.
                    Glide.with(context).load(avatarUrl).asBitmap().into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            showBitmap((Bitmap) resource, glideAnimation);
                        }

                        public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapUtils.setImageBitmap(context, endIcon, bitmap);
                        }
                    });
                }
            }
            // shareUrl here is the field, since the local copy is scoped to the if block. When
            // info is null this call still runs with the field's previous value, which is null the
            // first time.
            ZgTcLiveRoomInfoModel.DataBean bean = ZgTcLiveRootManager.getInstance().getRoomInfo();
            if (bean != null) {
                CacheCleaner.share(context, bean.getCover(), bean.getTitle(), bean.getSummry(), shareUrl, "jieshu");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Formats a duration in seconds as hh:mm:ss.
    private String formatTime(String s) {
        long time = UiUtils.parseLongSafe(s);
        // For example, "3725" becomes 01:02:05: 3725 / 3600 = 1, 125 / 60 = 2, remainder 5.
        return String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 3600 % 60);
    }

    public void setPlayerInfoToView(String playerId, String playername, String icon, int isFollowed) {
        followId = playerId;
        avatarUrl = icon;
        if (TextUtils.isEmpty(playername)) {
            playername = "";
        }
        userName.setText(playername);
        // Only 1 counts as followed; any other value shows the follow button.
        if (isFollowed == 1) {
            setFollowStatus(true);
        } else {
            setFollowStatus(false);
        }
        if (icon != null) {
            // Passes the icon's current width, which is 0 if this runs before the first layout.
            ImageLoader2.loadCircleUrl(context, userIcon, icon, userIcon.getWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // A zero width, or a width unchanged since the last pass, leaves the margins as they are.
        if (w == layoutWidth || w == 0) {
            return;
        }

        layoutWidth = w;
        layoutHeight = h;
        layoutViews();
    }

    // Margins are fixed fractions of the height left between the top padding and the bottom space.
    private void layoutViews() {
        // For example, contentHeight 1245 gives top margin 107, bottom margin 24, follow margin 30
        // and content bottom margin 61, each truncated by the int casts.
        contentHeight = layoutHeight - topPadding - bottomSpace;
        userIconTopMargin = (int) (0.0866 * contentHeight);
        userIconBottomMargin = (int) (0.0198 * contentHeight);
        followTopMargin = (int) (contentHeight * 0.02475);
        contentTopMargin = (int) (contentHeight * 0.02475);
        contentBottomMargin = (int) (0.0495 * contentHeight);

        // The casts require userIcon, followButton and bmContent to sit in LinearLayouts; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userIcon.getLayoutParams();
        lp.topMargin = userIconTopMargin;
        lp.bottomMargin = userIconBottomMargin;
        userIcon.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) followButton.getLayoutParams();
        lp.topMargin = followTopMargin;
        followButton.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) bmContent.getLayoutParams();
        lp.topMargin = contentTopMargin;
        lp.bottomMargin = contentBottomMargin;
        bmContent.setLayoutParams(lp);
    }

    /**
     * Reports the outcome of the follow request started by event 3133; true also blocks any
     * further follow taps.
     */
    public void setFollowResult(boolean isFollowed){
        setFollowStatus(isFollowed);
    }
}
