/*
 * Shows a popup with one user's profile. On creation it inflates the layout, sets the follow
 * button from the live room's current follow state, wires the click handlers and starts one
 * profile request. The network callback then fills in the name, level badge, avatar, description,
 * counts and follow state. The following field mirrors what the follow button shows and changes
 * only through updateFollowButton, which both the response handler and setFollowing call; follow
 * and homepage taps do not act locally but dispatch events through LiveEventDispatcher carrying
 * this dialog's userId.
 */
package com.talletia.zgtclive.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcUserInfoModel;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveApi;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers construct it with the profile's user id and call showDialog; Android runs onCreate on
 * the first show, which triggers the fetch.
 */
public class UserInfoDialog extends Dialog {
    private Context context;

    /**
     * True while the button shows the followed state; the follow click reads it to decide whether
     * to dispatch anything.
     */
    private boolean following;
    /**
     * Set while a profile request is in flight so a second call to requestUserInfo returns early;
     * both the success and error paths clear it.
     */
    private boolean requesting;

    private String userId;
    private int screenWidth, screenHeight;
    private boolean isLandscape = false;

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private LinearLayout infoLayout;
    private ImageView closeButton;
    private TextView nameText;
    private TextView levelText;
    private RelativeLayout levelLayout;
    private TextView descText;
    private TextView liveNumText;
    private TextView fansNumText;
    private TextView homepageText;
    private TextView followButton;
    private ImageView avatarView;


    public UserInfoDialog(Context context, String userId) {
        super(context, R.style.ZgTcDialogbg);
        this.context = context;
        this.userId = userId;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        if (LevelTheme.landscape) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zgtc_user_info_dialog);

        rootLayout = (RelativeLayout) findViewById(R.id.zgtc_info_root);
        contentLayout = (RelativeLayout) findViewById(R.id.zgtc_info_content);

        closeButton = (ImageView) findViewById(R.id.zgtc_iv_close);
        infoLayout = (LinearLayout) findViewById(R.id.zgtc_ll_info);
        nameText = (TextView) findViewById(R.id.zgtc_info_name);
        levelText = (TextView) findViewById(R.id.zgtc_user_lv);
        descText = (TextView) findViewById(R.id.zgtc_info_desc);
        liveNumText = (TextView) findViewById(R.id.zgtc_live_num);
        fansNumText = (TextView) findViewById(R.id.zgtc_fans_num);
        homepageText = (TextView) findViewById(R.id.zgtc_info_homepage);
        followButton = (TextView) findViewById(R.id.zgtc_info_focus);
        avatarView = (ImageView) findViewById(R.id.zgtc_user_icon);
        levelLayout=(RelativeLayout)findViewById(R.id.zgtc_rl_lv);

        // Gives the button a state before the response arrives; showUserInfo later overwrites it
        // with the server's follow flag.
        boolean focused = ZgTcLiveRootManager.getInstance().isFollowing();
        updateFollowButton(focused);

        bindClickListeners();
        requestUserInfo();
    }


    /**
     * Does nothing for an empty userId or while a request is pending, so no fields change in those
     * cases.
     */
    private void requestUserInfo() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (requesting)
            return;
        requesting = true;
        String sess = "";
        String currentUserId = UserPrefs.getStoredUserId();
        // When the viewed profile is the stored user, curruserid is sent empty: userId "42" with
        // stored id "42" sends userid=42 and curruserid="".
        if (UiUtils.equalsOrBothEmpty(userId, currentUserId)) {
            currentUserId = "";
        }
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("curruserid", currentUserId);
        sess = UserPrefs.getSessId();
        // Normalises a missing session id to an empty string so the parameter map never holds
        // null.
        if (TextUtils.isEmpty(sess)) {
            sess = "";
        }
        param.put("sess", sess);
        // The success listener casts the response to ZgTcUserInfoModel, so LiveApi must deliver
        // that type for this tag.
        LiveApi.getUserInfo("userinfodialog", param, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleUserInfo((ZgTcUserInfoModel) response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the views keep the values set in onCreate, and a later call may
                // request again.
                requesting = false;
            }
        });
    }

    private void handleUserInfo(ZgTcUserInfoModel response) {
        // Cleared before the ret check, so a non-zero ret also allows a new request while leaving
        // the views unchanged.
        requesting = false;
        int ret = response.getRet();
        if (ret != 0) {
            return;
        }
        ZgTcUserInfoModel.DataBean data = response.getData();
        Logger.logInfoWithTag("tag", "data:" + data.toString());
        showUserInfo(data);
    }

    private void showUserInfo(ZgTcUserInfoModel.DataBean data) {
        String username = data.getUsername();
        nameText.setText(username);
        // A single grade drives the name colour, the badge and the label; grade 5 gives "Lv.5"
        // with LevelTheme's colour and badge for 5.
        int wealthLevel = data.getGrade();
        int color = LevelTheme.getLevelColor(wealthLevel);
        nameText.setTextColor(color);

        int level = wealthLevel;
        int levelBadge = LevelTheme.getLevelBadge(level);
        levelLayout.setBackgroundDrawable(context.getResources().getDrawable(levelBadge));

        levelText.setText("Lv." + level);



        // The avatar is cropped to a circle, with the placeholder shown until it loads; the size
        // is the view's width when the response arrives.
        ImageLoader2.loadCircleUrlPlaceholder(context, avatarView, data.getHeadimg(), R.drawable.zgtc_zhanwei_yuan, avatarView.getWidth());
        int fansNum = data.getFans_num();
        fansNumText.setText(fansNum + "");

        String desc = data.getDescription();
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        descText.setText(desc);

        int live = data.getPlay_num();
        liveNumText.setText(live + "");

        // Only a value of exactly 1 counts as followed; any other value shows the unfollow state.
        if (data.getFollow() == 1)
            updateFollowButton(true);
        else
            updateFollowButton(false);

    }


    /**
     * The only place that changes following, so the field and the button's text and background
     * stay in step.
     */
    private void updateFollowButton(boolean focused) {
        if (focused) {
            following = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.zgtc_button_fill_grayc);
        } else {
            following = false;
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.zgtc_nbutton_follow);
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while already following does nothing. The dispatch itself leaves the
                // button as is; the new state has to come back through setFollowing.
                if (!following) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("followStyle", 302);
                    bundle.putString("followId", userId);
                    LiveEventDispatcher.getInstance().dispatchEvent(3133, "", bundle);
                }
            }
        });

        homepageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the homepage request to the event dispatcher with this profile's userId;
                // the dialog stays open.
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                LiveEventDispatcher.getInstance().dispatchEvent(3135, "", bundle);
            }
        });
    }


    public void showDialog() {
        // Any exception from show() is printed and swallowed, so callers never see it.
        try{
            show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void dismissDialog() {
        dismiss();
    }


    /**
     * Valid only after onCreate has run, since followButton is assigned there.
     */
    public void setFollowing(boolean following) {
        updateFollowButton(following);
    }


}
