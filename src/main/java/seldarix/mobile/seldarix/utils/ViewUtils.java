/*
 * Holds app-wide static state such as network and login flags, screen metrics and the current
 * activity, and offers helpers that fill paired label, image and number views. Both binders show a
 * view with its content when the given text is non-empty or the resource id is non-zero. Otherwise
 * they make it INVISIBLE, so its space stays in the layout. A missing required view raises an
 * exception inside the binder, which is caught and printed, so callers see no error.
 */
package seldarix.mobile.seldarix.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import seldarix.m.seldarix.common.views.CircleNumBgNTextView;

public class ViewUtils {

	//当前是否是有网络
	public static boolean netAvailable = true;

	public static boolean loggedIn = true;

	public static int screenWidth;

	public static int screenHeight;
	//状态栏的高度
	public static int statusBarHeight;

	public static int navBarHeight;

	public static int titleBarHeight;

	public static float density;

	/**
	 * Read by ActivityTracker when an HwActivity or BanBookActivity is destroyed, to decide
	 * whether to finish currentActivity.
	 */
	public static boolean finishOnDestroy = false;

	/**
	 * Held weakly so this static field does not keep a destroyed activity alive; readers must
	 * handle both a null field and a cleared reference.
	 */
	public static WeakReference<Activity> currentActivity;

	public static int baseUnit;

	public static String currentTabTag;

	public static boolean tabVisible;

	public static int retryCount =0;
    /**
     * 原样返回url，不做修改
     *
     * @param url 链接
     * @return 原链接
     */
    public static String normalizeUrl(String url) {
            if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
            }
            return url;
    }

	public static void bindViews(TextView topTextView, String topText, ImageView topImageView, int topImage,
	                             TextView bottomTextView, String bottomText, TextView topTextView2, String topText2, ImageView topImageView2, int topImage2,
	                             View independentView, int height) {
		try {
			// All five content views must be non-null; otherwise nothing is changed, not even
			// independentView, because the throw skips the height step.
			if (bottomTextView != null && topTextView != null && topTextView2 != null && topImageView != null
					&& topImageView2 != null) {
				if (!TextUtils.isEmpty(topText)) {
					topTextView.setVisibility(View.VISIBLE);
					topTextView.setText(topText);
				} else {
					topTextView.setVisibility(View.INVISIBLE);
				}

				if (topImage != 0) {
					topImageView.setVisibility(View.VISIBLE);
					topImageView.setImageResource(topImage);
				} else {
					topImageView.setVisibility(View.INVISIBLE);
				}

				if (!TextUtils.isEmpty(topText2)) {
					topTextView2.setVisibility(View.VISIBLE);
					topTextView2.setText(topText2);
				} else {
					topTextView2.setVisibility(View.INVISIBLE);
				}

				if (topImage2 != 0) {
					topImageView2.setVisibility(View.VISIBLE);
					topImageView2.setImageResource(topImage2);
				} else {
					topImageView2.setVisibility(View.INVISIBLE);
				}

				if (!TextUtils.isEmpty(bottomText)) {
					bottomTextView.setVisibility(View.VISIBLE);
					bottomTextView.setText(bottomText);
				} else {
					bottomTextView.setVisibility(View.INVISIBLE);
				}
			} else {
				throw new Exception("view is null");
			}

			// height is in pixels, and any non-zero value applies, including negative LayoutParams
			// constants such as MATCH_PARENT. Zero uses GONE, so the view takes no space at all.
			// The new params are LinearLayout ones with full width.
			if (height != 0) {
				independentView.setVisibility(View.VISIBLE);
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				independentView.setLayoutParams(lp);
			} else {
				independentView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置两组文本与圆形数字的显示
	 */
	public static void bindTextViews(TextView topTextView, String topText, CircleNumBgNTextView topCircle,
	                                 String topCNumber, TextView bottomTextView, String bottomText, CircleNumBgNTextView bottomCircle,
	                                 String bottomCNumber) {


		try {
			// All four views must be non-null, or none of them is touched and the thrown exception
			// is only printed.
			if (topTextView != null && topCircle != null && bottomTextView != null && bottomCircle != null) {
				if (!TextUtils.isEmpty(topText)) {
					topTextView.setVisibility(View.VISIBLE);
					topTextView.setText(topText);
				} else {
					topTextView.setVisibility(View.INVISIBLE);
				}

				if (!TextUtils.isEmpty(topCNumber)) {
					topCircle.setVisibility(View.VISIBLE);
					topCircle.setText(topCNumber);
				} else {
					topCircle.setVisibility(View.INVISIBLE);
				}

				if (!TextUtils.isEmpty(bottomText)) {
					bottomTextView.setVisibility(View.VISIBLE);
					bottomTextView.setText(bottomText);
				} else {
					bottomTextView.setVisibility(View.INVISIBLE);
				}

				if (!TextUtils.isEmpty(bottomCNumber)) {
					bottomCircle.setVisibility(View.VISIBLE);
					bottomCircle.setText(bottomCNumber);
				} else {
					bottomCircle.setVisibility(View.INVISIBLE);
				}

			} else {
				throw new Exception("view is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
