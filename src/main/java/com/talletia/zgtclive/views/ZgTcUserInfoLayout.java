/*
 * Builds a live-room host bar in code: a translucent background, avatar, name, online-count text
 * and follow button, placed by margins derived from dimension resources. It has two states. In the
 * normal state it is full height with the name and follow button. While expanded is true it is a
 * compact bar as tall as the avatar, with the name and follow button scaled to zero and the count
 * shrunk. animateToggle moves between them frame by frame through applyAnimationFrame and settles
 * with layoutViews(true). setTextToView and setFollowResult change the content and call
 * layoutViews(false), which recomputes widths and places views unless an animation is running.
 */
package com.talletia.zgtclive.views;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.LiveEventDispatcher;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;

//直播间播主信息
public class ZgTcUserInfoLayout extends RelativeLayout {

	/**
	 * Zero-sized view whose scaleY the animator drives; it only serves as a number source, and its
	 * animated value becomes the frame fraction.
	 */
	private View scaleView;
	private ZgTcLiveCircleNumBgNTextView circleBg;
 	private ImageView avatar;// 播主头像
	private TextView nameView;// 播主名称
	private ZgTcTextView numsView;// 观众人数
	private ZgTcTextView animNumsView;
	private Context context;
	/**
	 * True selects the compact state: layoutViews then uses the shrink bounds, and
	 * applyAnimationFrame last ran at fraction 0.
	 */
	public boolean expanded;
	/**
	 * Set while a toggle animation runs; it blocks a second toggle and stops layoutViews(false)
	 * from placing views over the per-frame positions.
	 */
	private boolean animating;
	private TextView followButton;
	/**
	 * Id sent with both the follow event and the user-card event; set only by setTextToView.
	 */
	private String followId;
	/**
	 * When true, the follow button is hidden and its width is left out of the normal background
	 * width.
	 */
	private boolean followed;

	public ZgTcUserInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ZgTcUserInfoLayout(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Order matters: the dimensions load first because the views' LayoutParams use them, and
	 * measureTexts runs before layoutViews because the tops and the scale ratio it sets feed
	 * computeLayoutBounds.
	 */
	private void initViews(Context context) {
		this.context = context;
		loadDimens();

		scaleView = new View(context);
		FrameLayout.LayoutParams scaleParam = new FrameLayout.LayoutParams(0, 0);
		scaleView.setLayoutParams(scaleParam);
		addView(scaleView);

		circleBg = new ZgTcLiveCircleNumBgNTextView(context);
		// Sized later by layoutViews and by each animation frame.
		LayoutParams circleParam = new LayoutParams(0, 0);// 里面参数为0
		circleBg.setLayoutParams(circleParam);
		circleBg.setPaintColor(0xff000000);
		addView(circleBg);
		circleBg.setAlpha(0.7f);

		// -----头像-----//
		avatar = new ImageView(context);
		LayoutParams ivUserParam = new LayoutParams(avatarWidth, avatarHeight);
		avatar.setLayoutParams(ivUserParam);
		avatar.setImageResource(R.drawable.zgtc_zhanwei_yuan);
		avatar.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.zgtc_circle_white));
		addView(avatar);

		// ----关注-----//
		followButton = new ZgTcTextView(context);
		LayoutParams followParams = new LayoutParams(followWidth, followHeight);
		followButton.setLayoutParams(followParams);
		followButton.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.jp_bg_redda6666_round8));
		followButton.setTypeface(Typeface.SANS_SERIF);
		followButton.setTextColor(0xffffffff);
		followButton.setText("关注");
		followButton.setGravity(Gravity.CENTER);
		followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, followTextSize);
		addView(followButton);

		// ----用户昵称-----//
		nameView = new ZgTcTextView(context);
		LayoutParams tvUserNameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		nameView.setLayoutParams(tvUserNameParams);
		nameView.setTypeface(Typeface.SANS_SERIF);
		nameView.setTextColor(0xffffffff);
		// A single space keeps the measured height at one line while no name is set, so
		// measureTexts gets real text heights.
		nameView.setText(" ");
		nameView.setIncludeFontPadding(false);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		addView(nameView);

		// ----在线人数_原始大小-----//
		numsView = new ZgTcTextView(context);
		LayoutParams tvUserNumParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		numsView.setLayoutParams(tvUserNumParams);
		numsView.setTypeface(Typeface.SANS_SERIF);
		numsView.setTextColor(0x99ffffff);
		numsView.setText(" ");
		numsView.setIncludeFontPadding(false);
		numsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numsTextSize);
		addView(numsView);

		// ----在线人数_收缩后大小-----//
		animNumsView = new ZgTcTextView(context);
		LayoutParams tvUserNumAnimParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		animNumsView.setLayoutParams(tvUserNumAnimParams);
		animNumsView.setTypeface(Typeface.SANS_SERIF);
		animNumsView.setTextColor(0xff00ff00);
		animNumsView.setText(" ");
		animNumsView.setIncludeFontPadding(false);
		// Only this view's measured height is used, in measureTexts, to derive the compact scale
		// of the count.
		animNumsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, animNumsTextSize);
		addView(animNumsView);

		measureTexts();
		layoutViews(false);

		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 头像点击
				openUserCard(followId);
			}
		});

		followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止快速点击
				if (UiUtils.isRepeatedAction(500)) {
					return;
				}
				// 关注
				if (!followed) {
					// Once followed, clicks do nothing; setTextToView and setFollowResult also
					// hide the button in that case.
					Bundle bundle = new Bundle();
					bundle.putInt("followStyle", 303);
					bundle.putString("followId" ,followId);
					LiveEventDispatcher.getInstance().dispatchEvent(
							3133, "", bundle);
				}

			}
		});

	}

	private int layoutHeight, avatarWidth, avatarHeight, avatarMarginX, avatarMarginY;
	private int nameTextSize, nameLeft;
	private int numsTextSize, animNumsTextSize, numsLeft;
	private int numsToNameMargin;
	private int followWidth, followHeight, followLeft, followRight, followTextSize;
	private int nameTop, nameHeight, numsTop, numsHeight, animNumsTop, animNumsHeight;
	private float numsScaleRatio;
	private int nameNumsGap;
	private int nameWidth, numsWidth, maxTextWidth;
	private int bgShrinkWidth, bgNormalWidth;
	/**
	 * Background widths and follow-button corners for the two states, recomputed from the current
	 * text widths by computeLayoutBounds.
	 */
	private int followShrinkLeft, followShrinkTop, followNormalLeft, followNormalTop;

	private void loadDimens() {
		layoutHeight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_ll_user_h);
		avatarWidth = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_iv_user_w);
		avatarHeight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_iv_user_h);
		// Centers the avatar vertically in the normal bar, and the same value serves as its left
		// margin. Example: a bar of 80 and an avatar of 60 give a margin of 10.
		avatarMarginX = (layoutHeight - avatarHeight) / 2;
		avatarMarginY = avatarMarginX;

		nameTextSize = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_username_size);
		// The name and count left edges are offsets from the avatar's right edge, not from the
		// bar's edge.
		nameLeft = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_username_l)
				+ avatarMarginX + avatarWidth;
		numsTextSize = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_usernums_size);
		animNumsTextSize = UiUtils.getDimensionSize(context,
				R.dimen.zgtc_dimen_tv_usernums_anim_size);
		numsLeft = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_usernums_l)
				+ avatarMarginX + avatarWidth;
		numsToNameMargin = UiUtils.getDimensionSize(context,
				R.dimen.zgtc_dimen_tv_usernums_to_name_margin);

		followWidth = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_follow_w);
		followHeight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_follow_h);
		followLeft = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_follow_l);
		followRight = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_follow_r);
		followTextSize = UiUtils.getDimensionSize(context, R.dimen.zgtc_dimen_tv_follow_size);
	}

	/**
	 * Works out vertical placement from one-line measured heights.
	 */
	private void measureTexts() {
		UiUtils.measureView(nameView);
		UiUtils.measureView(numsView);
		UiUtils.measureView(animNumsView);
		nameHeight = nameView.getMeasuredHeight();
		numsHeight = numsView.getMeasuredHeight();
		animNumsHeight = animNumsView.getMeasuredHeight();
		// Half the difference between a view's height and its text size is taken as the font
		// padding above and below the glyphs, clamped at 0.
		int nameDist = (nameHeight - nameTextSize) / 2;
		if (nameDist < 0) {
			nameDist = 0;
		}
		int numDist = (numsHeight - numsTextSize) / 2;
		if (numDist < 0) {
			numDist = 0;
		}
		// Subtracting both paddings makes the visible gap between the name glyphs and the count
		// glyphs about numsToNameMargin; a negative result is clamped to 0.
		nameNumsGap = numsToNameMargin - nameDist - numDist;
		if (nameNumsGap < 0) {
			nameNumsGap = 0;
		}
		// Centers the name, gap and count block in the bar. Example: bar 80, name 30, count 24 and
		// gap 6 give nameTop 10 and numsTop 10+30+6 = 46.
		nameTop = (layoutHeight - nameHeight - numsHeight - nameNumsGap) / 2;
		numsTop = nameTop + nameHeight + nameNumsGap;
		// In the compact state the count is centered within the avatar height.
		animNumsTop = (avatarHeight - animNumsHeight) / 2;
		// Scale applied to the count in the compact state; for example, heights 20 and 30 give
		// about 0.667.
		numsScaleRatio = ((float) animNumsHeight) / ((float) numsHeight);
	}

	/**
	 * Recomputed on every layoutViews call, so the widths follow the current texts and the
	 * followed flag.
	 */
	private void computeLayoutBounds() {
		UiUtils.measureView(nameView);
		UiUtils.measureView(numsView);
		nameWidth = nameView.getMeasuredWidth();
		numsWidth = numsView.getMeasuredWidth();
		Logger.logError("msgmsg tvusernameW" + nameWidth);

		if (numsWidth > nameWidth) {
			maxTextWidth = numsWidth;
		} else {
			maxTextWidth = nameWidth;
		}
		// The compact width holds the avatar part, the scaled count and the right margin. Example:
		// nameLeft 70, followRight 10 and a count 90 wide at ratio 0.667 give 70+10+60 = 140.
		bgShrinkWidth = nameLeft + followRight + (int) ((float) numsWidth * numsScaleRatio);
		
		
		if( followed){
			bgNormalWidth = nameLeft + followRight + followLeft + maxTextWidth;
		}else{
			// Normal width example: with followLeft 8, follow width 50 and widest text 120, it is
			// 70+10+8+50+120 = 258.
			bgNormalWidth = nameLeft + followRight + followLeft + followWidth + maxTextWidth;
		}
		// 关注按钮最终的位置坐标
		followShrinkLeft = bgShrinkWidth - followRight - followWidth;
		// The button sits followRight in from the background's right edge in both states. In the
		// examples its compact left is 140-10-50 = 80 and its normal left is 258-10-50 = 198.
		followNormalLeft = bgNormalWidth - followRight - followWidth;
		// Vertically the button is centered in the compact height and in the normal height
		// respectively.
		followShrinkTop = (avatarHeight - followHeight) / 2;
		followNormalTop = (layoutHeight - followHeight) / 2;
	}

	/**
	 * With applyParams true it always places views. With false it places them only when no
	 * animation runs, so a text update during a toggle just refreshes the bounds, which the
	 * remaining frames and the end layout then use. Both placing branches set the same values; the
	 * false branch also logs.
	 */
	private void layoutViews(boolean applyParams) {
		computeLayoutBounds();
		if (applyParams) {
			// expanded true selects the compact placement, with alpha 0.4 and white count text,
			// matching applyAnimationFrame at fraction 0.
			if (expanded) {
				UiUtils.setRelativeSize(circleBg, bgShrinkWidth, avatarHeight);
				UiUtils.setRelativeSizeAndMargins(followButton, followWidth, followHeight,
						followShrinkLeft, followShrinkTop);
				UiUtils.setRelativeSizeAndMargins(numsView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, numsLeft, animNumsTop);
				numsView.setTextColor(0xffffffff);
				circleBg.setAlpha(0.4f);
			} else {
				UiUtils.setRelativeSize(circleBg, bgNormalWidth, layoutHeight);
				UiUtils.setRelativeSizeAndMargins(followButton, followWidth, followHeight,
						followNormalLeft, followNormalTop);
				UiUtils.setRelativeSizeAndMargins(numsView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, numsLeft, numsTop);
				numsView.setTextColor(0x99ffffff);
				circleBg.setAlpha(0.7f);
			}
			UiUtils.setRelativeSizeAndMargins(avatar, avatarWidth, avatarHeight, avatarMarginX,
					avatarMarginY);
			UiUtils.setRelativeSizeAndMargins(nameView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, nameLeft, nameTop);
		} else if (!applyParams && !animating) {
			Logger.logErrorWithTag(logTag, "transX=" + "nameT=" + nameTop + "numsT=" + numsTop);
			Logger.logErrorWithTag(logTag, "transX=" + "bgShrinkW=" + bgShrinkWidth
					+ "tvFollowShrinkL=" + followShrinkLeft);
			Logger.logErrorWithTag(logTag, "transX=" + "bgNomalW=" + bgNormalWidth
					+ "tvFollowNomalL=" + followNormalLeft);
			Logger.logErrorWithTag(logTag, "transX=" + "userInfoH=" + layoutHeight + "tvUserNameH="
					+ nameHeight + "tvUserNumsNomalH=" + numsHeight + "tvUserNumToNameTM"
					+ numsToNameMargin + "nameSize" + nameTextSize + "numSize" + numsTextSize);
			if (expanded) {
				UiUtils.setRelativeSize(circleBg, bgShrinkWidth, avatarHeight);
				UiUtils.setRelativeSizeAndMargins(followButton, followWidth, followHeight,
						followShrinkLeft, followShrinkTop);
				UiUtils.setRelativeSizeAndMargins(numsView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, numsLeft, animNumsTop);
				numsView.setTextColor(0xffffffff);
				circleBg.setAlpha(0.4f);
			} else {
				UiUtils.setRelativeSize(circleBg, bgNormalWidth, layoutHeight);
				UiUtils.setRelativeSizeAndMargins(followButton, followWidth, followHeight,
						followNormalLeft, followNormalTop);
				UiUtils.setRelativeSizeAndMargins(numsView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, numsLeft, numsTop);
				numsView.setTextColor(0x99ffffff);
				circleBg.setAlpha(0.7f);
			}
			UiUtils.setRelativeSizeAndMargins(avatar, avatarWidth, avatarHeight, avatarMarginX,
					avatarMarginY);
			UiUtils.setRelativeSizeAndMargins(nameView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, nameLeft, nameTop);
		}
	}

	/**
	 * Calls made while a toggle is running are ignored. expanded flips right after the animator
	 * starts, so the end and cancel listeners call layoutViews(true) with the target state already
	 * set.
	 */
	public void animateToggle() {
		if (!animating) {
			animating = true;
			// Left pivots keep the scaled name and count anchored at their left margins;
			// numsView's pivotY is 0.5 pixels, close to its top.
			nameView.setPivotX(0);
			nameView.setPivotY(0);
			numsView.setPivotX(0);
			numsView.setPivotY(0.5f);
			// Undoes the zero alpha left on the follow button by the previous collapse, since
			// layoutViews does not reset it.
			followButton.setAlpha(1);
			if (!expanded) {
				// Collapsing runs the fraction from 1, the normal state, down to 0, the compact
				// state.
				ObjectAnimator anim = ObjectAnimator.ofFloat(scaleView, "scaleY", 1.0f, 0f);
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
				anim.setDuration(300);
				anim.addUpdateListener(new AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// The animated scaleY of scaleView is used directly as the frame fraction.
						float fraction = (Float) animation.getAnimatedValue();
						Logger.logInfoWithTag(logTag, "fraction=" + fraction);
						applyAnimationFrame(fraction, false);
					}
				});
				anim.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Both end and cancel clear the flag and snap the views to the final
						// layout of the new state.
						animating = false;
						layoutViews(true);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						animating = false;
						layoutViews(true);
					}
				});
				anim.start();
			} else {
				// Growing runs the fraction from 0 back up to 1.
				ObjectAnimator anim = ObjectAnimator.ofFloat(scaleView, "scaleY", 0f, 1.0f);
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
				anim.setDuration(300);
				anim.addUpdateListener(new AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float fraction = (Float) animation.getAnimatedValue();
						Logger.logInfoWithTag(logTag, "fraction=" + fraction);
						applyAnimationFrame(fraction, true);
					}
				});
				anim.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						animating = false;
						layoutViews(true);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						animating = false;
						layoutViews(true);
					}
				});
				anim.start();
			}
			expanded = !expanded;
		}
	}

	/**
	 * Field initializers run before the constructor body, so the tag is already set when initViews
	 * first calls layoutViews.
	 */
	private final String logTag = getClass().getSimpleName();

	private void applyAnimationFrame(float f, boolean expanded) {
		// Height runs from avatarHeight at f = 0 to layoutHeight at f = 1; with 60 and 80, f = 0.5
		// gives 70. Width moves from bgShrinkWidth to bgNormalWidth; with 140 and 258, f = 0.5
		// gives 140 - 0.5*(-118) = 199.
		int bgDiffH = layoutHeight - avatarHeight;
		int bgDiffW = bgShrinkWidth - bgNormalWidth;
		// 调整播主信息背景高度
		int bgHeight = avatarHeight + (int) ((f * (float) bgDiffH));
		// 调整播主信息背景宽度
		int bgWidth = (int) (bgShrinkWidth - (f * (float) bgDiffW));

		UiUtils.setRelativeSize(circleBg, bgWidth, bgHeight);
		// Alpha goes from 0.4 at 0 to 0.7 at 1, the same values layoutViews sets for each state.
		circleBg.setAlpha(0.4f + (0.3f * f));

		// At 0 the avatar is shifted up and left by its margins into the corner of the compact
		// bar. The shift stays after the animation ends, because layoutViews does not clear
		// translations.
		float ivUserTransT = (1 - f) * avatarMarginY;
		float ivUsertransX = (1 - f) * avatarMarginX;
		avatar.setTranslationX(-ivUsertransX);
		avatar.setTranslationY(-ivUserTransT);
		// ----调整关注位置,大小-----//
		int followLeftDelta = followShrinkLeft - followNormalLeft;
		int followTopDelta = followShrinkTop - followNormalTop;
		// The button's corner moves from the compact position to the normal one; with the example
		// lefts 80 and 198, f = 0.5 gives 139.
		int followLeftNow = (int) (followShrinkLeft - (f * (float) followLeftDelta));
		int followTopNow = (int) (followShrinkTop - (f * (float) followTopDelta));
		UiUtils.setRelativeSizeAndMargins(followButton, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, followLeftNow, followTopNow);
		// Scale and alpha equal f, so the button vanishes in the compact state and stays hidden
		// until the next toggle resets its alpha.
		followButton.setScaleX(f);
		followButton.setScaleY(f);
		followButton.setAlpha(f);
		
		// -----调整观众人数的位置,大小------//
		int transNumDiff = (int) ((numsTop - animNumsTop) * f + animNumsTop);
		// The count's top runs from animNumsTop at 0 to numsTop at 1.
		UiUtils.setRelativeSizeAndMargins(numsView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, numsLeft, transNumDiff);
		// Scale runs from numsScaleRatio at 0 to 1 at 1; with a ratio of 0.667, f = 0.5 gives
		// about 0.833.
		float numFac = ((numsScaleRatio - 1) * (1 - f)) + 1;
		numsView.setScaleX(numFac);
		numsView.setScaleY(numFac);
		// Text alpha goes from 255 at 0 to 204 at 1.
		numsView.setTextColor(Color.argb((int) ((0.8f + 0.2f * (1 - f)) * 255), 255, 255, 255));

		// --------调整名字大小-----//
		nameView.setScaleX(f);
		// The name scales with f and disappears in the compact state.
		nameView.setScaleY(f);

		Logger.logInfoWithTag(logTag, "bgHeight==" + bgHeight + "ivUserTransT" + ivUserTransT);
	}

	/** Opens the user card (Ev 3134) of playerId. */
	public static void openUserCard(String playerId) {
		Bundle bundle = new Bundle();
		bundle.putString("playerId", playerId);
		LiveEventDispatcher.getInstance().dispatchEvent(3134, "", bundle);
	}

	/**
	 * Stores the follow state and id, then recomputes widths. An empty name becomes a space and an
	 * empty count becomes "0". The avatar is loaded only for a non-empty URL; otherwise the
	 * placeholder stays.
	 */
	public void setTextToView(String followId, String userName, String nums, boolean followed,
			String avatarUrl) {
		this.followed = followed;
		this.followId = followId;
		String tvUserName = TextUtils.isEmpty(userName) ? " " : userName;
		String tvOnlineNum = TextUtils.isEmpty(nums) ? "0" : nums;
		nameView.setText("" + tvUserName);// 播主名称
		numsView.setText(tvOnlineNum + "人在线");// 观众人数
		if (followed) {
			followButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(avatarUrl)) {
			// 播主头像
			ImageLoader2.loadCircleUrlPlaceholder(context, avatar, avatarUrl,
					R.drawable.zgtc_zhanwei_yuan, avatar.getWidth());
		}

		layoutViews(false);
	}

	/**
	 * Works like the five-argument version, except that it keeps the current followed flag.
	 */
	public void setTextToView(String followId, String userName, String nums, String avatarUrl) {
		this.followId = followId;
		String tvUserName = TextUtils.isEmpty(userName) ? " " : userName;
		String tvOnlineNum = TextUtils.isEmpty(nums) ? "0" : nums;
		nameView.setText("" + tvUserName);// 播主名称
		numsView.setText(tvOnlineNum + "人在线");// 观众人数
		if (followed) {
			followButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(avatarUrl)) {
			// 播主头像
			ImageLoader2.loadCircleUrlPlaceholder(context, avatar, avatarUrl,
					R.drawable.zgtc_zhanwei_yuan, avatar.getWidth());
		}

		layoutViews(false);
	}

	private int lastWidth, lastHeight;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only records the latest measured size.
		int curHeight = getMeasuredHeight();
		int curWidth = getMeasuredWidth();
		if (curHeight != lastHeight || curWidth != lastWidth) {
			lastHeight = curHeight;
			lastWidth = curWidth;
		}
	}

	/**
	 * 设置关注之后的变化
	 * 
	 * @param followed
	 */
	public void setFollowResult(boolean followed) {
		// Hiding or showing the button also changes the normal background width on the recompute.
		// During a toggle only the bounds update, and they feed the remaining frames and the end
		// layout.
		this.followed = followed;
		if (followed) {
			followButton.setVisibility(View.GONE);
			layoutViews(false);
		} else {
			followButton.setVisibility(View.VISIBLE);
			layoutViews(false);
		}
	}

}
