/*
 * Positions the controls along the bottom of a layout by resetting the layout params of views
 * inherited from ZgTcLiveCASBtmControlLayout. updateLayout calls loadDimensions, then posts a
 * runnable that sizes and aligns the periscope, touch mask, bottom background, line, comment box,
 * gift, share and shop views, reading layoutWidth, layoutHeight and LevelTheme.landscape. The user
 * role held by ZgTcLiveRootManager decides the share icon, the share and shop right margins and
 * whether the gift view is hidden. The bottom background and line are hidden synchronously, before
 * the posted code runs.
 */
package com.talletia.zgtclive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;

/**
 * 观众端尺寸控制
 */

public class ZgTcLiveVCASBtmControlLayout extends ZgTcLiveCASBtmControlLayout {

    private String tag = "ZgTcLiveVCASBtmControlLayout";

    public ZgTcLiveVCASBtmControlLayout(Context context) {
        super(context);
    }

    public ZgTcLiveVCASBtmControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void updateLayout() {
        // loadDimensions runs before the post, so the runnable, which executes later on the UI
        // thread, reads layoutWidth and layoutHeight as they stand after it.
        loadDimensions();
        // Everything inside runs on a later pass of the view's message queue, after updateLayout
        // has returned, so the two setVisibility calls at the end of this method take effect
        // first.
        post( new Runnable() {
            @Override
            public void run() {
            // The cast to FrameLayout params requires periscopeLayout to sit in a FrameLayout; any
            // other parent makes this throw ClassCastException inside the posted runnable.
            int commentLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_nomal_pv_right);
            FrameLayout.LayoutParams periscopeParams = (FrameLayout.LayoutParams) periscopeLayout.getLayoutParams();
            periscopeParams.leftMargin = commentLeftMargin;
            periscopeLayout.setLayoutParams(periscopeParams);

            // Height and top margin are both half of layoutHeight. For example, 1920 gives 960 and
            // 960, so with the default top gravity the mask covers from the midpoint down to the
            // bottom edge.
            FrameLayout.LayoutParams rp2 = (FrameLayout.LayoutParams) touchMaskView.getLayoutParams();
            rp2.height = layoutHeight/2;
            rp2.topMargin = layoutHeight/2;
            touchMaskView.setLayoutParams(rp2);

                // Role 3 moves share into the gift's right margin and shop into the share's right
                // margin, swaps the share icon and hides gift. Every other role gets the standard
                // margins.
                int userRole = ZgTcLiveRootManager.getInstance().userRole;
            RelativeLayout.LayoutParams rpbottomBg = (RelativeLayout.LayoutParams) bottomBgView.getLayoutParams();
            rpbottomBg.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rpbottomBg.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_btm_v_h);
            rpbottomBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bottomBgView.setLayoutParams(rpbottomBg);

            // The bottom margin equals the bottom background's height, so the line sits directly
            // on top of that strip.
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) lineGride.getLayoutParams();
            lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp2.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_shader_v_h);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp2.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_v_btm_v_h);
            lineGride.setLayoutParams(lp2);
            int rightTvcmmtW = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_vv_w_rmax);
            int maxTvcmmt = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_vv_w_max);
            // In portrait, the comment box shrinks to the space left of the right-hand
            // buttons. For example, width 1080 minus 400 gives 680, which is used if below the
            // max. A result of zero or less keeps the max.
            if (!LevelTheme.landscape){
                int leftTvcmmtW = layoutWidth - rightTvcmmtW;
                if (leftTvcmmtW>0&&leftTvcmmtW<maxTvcmmt)
                    maxTvcmmt = leftTvcmmtW;
            }
            // The width is either the max dimension or the narrower portrait value computed above.
            RelativeLayout.LayoutParams rp4 = (RelativeLayout.LayoutParams) commentText.getLayoutParams();
            rp4.width = maxTvcmmt;
            rp4.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_h);
            rp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rp4.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_left);
            rp4.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_cmmt_v_bottom);
            commentText.setLayoutParams(rp4);
            // The width dimension is used for both sides, so the gift view is always square.
            RelativeLayout.LayoutParams rp6 = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
            rp6.width = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_gift_vv_w);
            rp6.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_gift_vv_w);
            rp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rp6.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_gift_vv_right);
            rp6.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_gift_vv_bottom);
            giftView.setLayoutParams(rp6);
            giftView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_cmmt_iv_gift_cbg));
            RelativeLayout.LayoutParams rp7 = (RelativeLayout.LayoutParams) shareView.getLayoutParams();
            rp7.width = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_share_vv_w);
            rp7.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_share_vv_w);
            rp7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Passing 0 clears any top alignment left on these reused params, which would
            // otherwise conflict with the bottom alignment.
            rp7.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rp7.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_share_vv_bottom);
            rp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Share borrows the gift's right margin for role 3 because the gift view is hidden in
            // that case.
            if (userRole == 3){
                rp7.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_gift_vv_right);
            }else{
                rp7.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_share_vv_right);
            }
            shareView.setLayoutParams(rp7);
            shareView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zgtc_cmmt_iv_share_cbg));
                if (ZgTcLiveRootManager.getInstance().userRole == 3) {//相机
                    shareView.setImageResource(R.drawable.zgtc_camera_charge);
                }else{//分享
                    shareView.setImageResource(R.drawable.zgtc_icon_share_horizontal);
                }
            RelativeLayout.LayoutParams rp8 = (RelativeLayout.LayoutParams) shopView.getLayoutParams();
            rp8.width = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_shop_v_w);
            rp8.height = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_iv_shop_v_h);
            rp8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (userRole == 3){
                rp8.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_share_vv_right);
            }else{
                rp8.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_shop_vv_right);
            }
            rp8.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_tv_shop_vv_bottom);
            shopView.setLayoutParams(rp8);

                // INVISIBLE keeps the gift in layout. Nothing in this method makes it visible
                // again, so a later call under another role leaves it hidden.
                if (userRole == 3) {
                 giftView.setVisibility(View.INVISIBLE);
                }
                if (ZgTcLiveRootManager.getInstance().userRole == 3){
                }

            // Fill and border colors go through commentText's own setters, so commentText must be
            // of a type that declares setPaintColor and setBoundColor.
            commentText.setPaintColor(context.getResources().getColor(R.color.zgtc_cmmt_tvbtn_vv_bg));
         commentText.setBoundColor(context.getResources().getColor(R.color.zgtc_cmmt_tvbtn_bound_vv_bg));
        }});
        //隐藏底部的边框
        bottomBgView.setVisibility(View.INVISIBLE);


        // Both views still get their size and rules in the runnable, but they stay hidden because
        // nothing here shows them again.
        lineGride.setVisibility(View.INVISIBLE);

    }
}
