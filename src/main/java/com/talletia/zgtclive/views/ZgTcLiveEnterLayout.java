/*
 * Shows a loading overlay inflated from zgtc_layout_enterlive, with a background image, a progress
 * spinner and a status text. Both constructors run init, which binds the three child views and
 * loads the background drawable into the image. setTvInfo picks a fixed message by network state.
 * fadeOut animates alpha from 1 to 0 over one second, then hide removes the view from layout.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.NetworkUtils;

/**
 * 直播中一些加载界面
 */
public class ZgTcLiveEnterLayout extends LinearLayout {
	/**
	 * Kept for the connectivity check in setTvInfo.
	 */
	private Context context;
	/**
	 * 背景图
	 */
	private ImageView bgImage;
	/**
	 * 加载提示
	 */
	private ProgressBar loadingIcon;
	/**
	 * 文本提示
	 */
	private TextView infoText;


	public ZgTcLiveEnterLayout(Context context) {
		super(context);
		init(context);
	}

	public ZgTcLiveEnterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the inflated children are added to this layout and the returned
		// view is this layout itself, so the lookups below search those children.
		View view = inflater.inflate(R.layout.zgtc_layout_enterlive, this,
				true);
		bgImage = (ImageView) view.findViewById(R.id.zgtc_iv_bg);
		loadingIcon = (ProgressBar) view.findViewById(R.id.zgtc_iv_icon);
		infoText = (TextView) view.findViewById(R.id.zgtc_tv_info);
		ImageLoader2.loadSquareResource(context,
				bgImage, R.drawable.jp_mohu, bgImage.getWidth());
	}

	/**
	 * 设置文本提示
	 * @param info
	 */
	public void setTvInfo(String info) {
		if (infoText!=null){
			if (NetworkUtils.isConnected(context)){
				if (!TextUtils.isEmpty(info))
					infoText.setText("当前无网络，请稍后重试");
				else
					infoText.setText("请稍候 主播正小跑赶来~");
			}else{
				// When offline, the no-network message is shown whatever info holds.
				infoText.setText("当前无网络，请稍后重试");
			}
		}
	}

	public void hide() {
		this.setVisibility(View.GONE);

	}

	/**
	 * 渐隐
	 */
	public  void fadeOut() {
		// An overlay that is already GONE is not faded again.
		if (this.getVisibility()!=GONE){
			ObjectAnimator animator = ObjectAnimator.ofFloat(ZgTcLiveEnterLayout.this, "alpha", 1f, 0f);
			animator.setDuration(1000);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				// Both end and cancel call hide, so an interrupted fade still removes the overlay
				// from layout.
				@Override
				public void onAnimationEnd(Animator animator) {
					hide();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					hide();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		}
	}

}
