/*
 * Static UI helpers with no instance state. They measure a view before layout, parse and compare
 * strings while swallowing errors into defaults, format counts, throttle repeated taps, set
 * LayoutParams sizes and margins, and show a styled toast. The four debounce checks each keep
 * their own static timestamp, so throttling one kind of action never blocks another. Most margin
 * setters treat 10000 as "leave this side unchanged" and cast the view's current LayoutParams, so
 * they need a view already attached to the matching parent type.
 */
package com.talletia.zgtclive.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.zgtclive.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
	/**
	 * Time in ms of the last accepted call to isRepeatedAction; it starts at 0, so the first call
	 * is never a repeat.
	 */
	private static long lastActionTime;
	private static long lastBannerTime;
	private static long lastCheckTime;
	private static long lastRefreshTime;
	/**
	 * Measures a view that has not been laid out yet, so that its measured size can be read. A
	 * view with no LayoutParams is treated as MATCH_PARENT wide and WRAP_CONTENT high.
	 */
	public static void measureView(View view) {
		try{
			ViewGroup.LayoutParams p = view.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Against an unspecified parent spec of size 0, a fixed width becomes an exact spec,
			// while MATCH_PARENT or WRAP_CONTENT leaves the width unconstrained.
			int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
			int lpHeight = p.height;
			int heightSpec;
			// Only a positive fixed height is enforced; 0, MATCH_PARENT and WRAP_CONTENT all
			// measure unconstrained, so the result is the view's natural height.
			if (lpHeight > 0) {
				heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
						View.MeasureSpec.EXACTLY);
			} else {
				heightSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
			}
			view.measure(widthSpec, heightSpec);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Returns 0 instead of throwing when the id does not resolve to a dimension.
	 */
	public static int getDimensionSize(Context c,int id) {
		int ret = 0;
		try{
			ret = c.getResources().getDimensionPixelSize(id);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Returns false when either string is null or empty, so an empty prefix never matches.
	 */
	public static boolean isStringPrefix(final String prefix, final String src) {
		boolean ret = false;
		try{
			if(!TextUtils.isEmpty(prefix)&&!TextUtils.isEmpty(src)){
				ret = src.startsWith(prefix);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * An out-of-range start or end is logged, and the builder comes back with the text but without
	 * the colour span.
	 */
	public static SpannableStringBuilder applyColorSpan(CharSequence src,int color,int start, int end) {
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(src);
		try{
			spanBuilder.setSpan(new ForegroundColorSpan(color),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch(Exception e){
			e.printStackTrace();
		}
		return spanBuilder;
	}


	/**
	 * Returns true when called again within duration ms of the last accepted call; duration 0 or
	 * less means 1000. Only accepted calls move the timestamp, so a burst of taps is measured from
	 * its first tap. With an accepted call at 5000 ms, a call at 5400 returns true and one at 6000
	 * returns false and becomes the new start. An interval of 0 or less, such as two calls in the
	 * same millisecond, counts as accepted.
	 */
	public static boolean isRepeatedAction(int duration) {
		duration = duration > 0 ? duration : 1000;
		long curTimeMillis = System.currentTimeMillis();
		long interval = curTimeMillis - lastActionTime;
		boolean ret;
		if (0 < interval && interval < duration) {
			ret = true;
		} else {
			ret = false;
			lastActionTime = curTimeMillis;
		}
		return ret;
	}


	/**
	 * Same rule as isRepeatedAction, kept on a separate timestamp for banners.
	 */
	public static boolean isRepeatedBanner(int duration) {
		duration = duration > 0 ? duration : 1000;
		long curTimeMillis = System.currentTimeMillis();
		long interval = curTimeMillis - lastBannerTime;
		boolean ret;
		if (0 < interval && interval < duration) {
			ret = true;
		} else {
			ret = false;
			lastBannerTime = curTimeMillis;
		}
		return ret;
	}


	/**
	 * Same rule as isRepeatedAction, kept on a separate timestamp for checks.
	 */
	public static boolean isRepeatedCheck(int duration) {
		duration = duration > 0 ? duration : 1000;
		long curTimeMillis = System.currentTimeMillis();
		long interval = curTimeMillis - lastCheckTime;
		boolean ret;
		if (0 < interval && interval < duration) {
			ret = true;
		} else {
			ret = false;
			lastCheckTime = curTimeMillis;
		}
		return ret;
	}

	/**
	 * Same rule as isRepeatedAction, kept on a separate timestamp for refreshes.
	 */
	public static boolean isRepeatedRefresh(int duration) {
		duration = duration > 0 ? duration : 1000;
		long curTimeMillis = System.currentTimeMillis();
		long interval = curTimeMillis - lastRefreshTime;
		boolean ret;
		if (0 < interval && interval < duration) {
			ret = true;
		} else {
			ret = false;
			lastRefreshTime = curTimeMillis;
		}
		return ret;
	}

	/**
	 * 格式化单位
	 */
	public static String formatCount(int count) {
		String countString = "";
		// Both branches truncate to one decimal: 12345 gives "1.2万", 10000 gives "1.0万" and 1599
		// gives "1.5k".
		if (count > 9999) {
			countString = (count / 10000) + "." + (count % 10000) / 1000 + "万";
		} else if (count > 999) {
			countString = (count / 1000) + "." + (count % 1000) / 100 + "k";
		} else {
			// Zero and negative counts are shown as "0".
			if (count > 0) {
				countString = count + "";
			} else {
				countString = 0 + "";
			}
		}
		return countString;
	}

	/**
	 * 两者相等或都为空
	 */
	public static boolean equalsOrBothEmpty(String s1, String s2) {
		// null and "" count as equal here, while one empty and one non-empty value are never
		// equal.
		if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
			return s1.equals(s2);
		} else if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
			return true;
		} else {
			return false;
		}
	}


	public static String removeWhitespace(String str){
		String dest = "";
		if (str!=null){
			try {
				// The pattern removes leading and trailing whitespace and every newline, tab and
				// carriage return, but keeps inner spaces: " a b\n c " becomes "a b c". null
				// yields "".
				Pattern p = Pattern.compile("\\s*$|^\\s*|\n|\t|\r");
				Matcher m = p.matcher(str);
				dest = m.replaceAll("");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return dest;
	}

	/**
	 * long值转换，防止异常
	 */
	public static long parseLongSafe(String str) {
		// null, empty, out-of-range and non-numeric input all give 0.
		long ret = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				ret = Long.parseLong(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * int值转换，防止异常
	 */
	public static int parseIntSafe(String str) {
		int ret = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				// A leading "+" is dropped, and any value starting with "-" is replaced by "0", so
				// "-5" gives 0 and "+7" gives 7; this method never returns a negative number.
				if(str.startsWith("+")){
					str = str.substring(1, str.length());
				}else if(str.startsWith("-")){
					str = "0";
				}
				ret = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 判断字符串是否为空
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank as well as null and empty ones, because of the
		// trimmed check.
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * int值转换，防止异常
	 */
	public static int parseIntLenient(String str) {
		int ret = 0;
		if (!TextUtils.isEmpty(str)) {
			try {

				// Behaves exactly like parseIntSafe: "+" is stripped, negatives become 0, and
				// failures give 0.
				if(str.startsWith("+")){
					str = str.substring(1, str.length());
				}else if(str.startsWith("-")){
					str = "0";
				}
				ret = Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * @param startKey
	 *              查询关键词
	 * @param nameString
	 *          待查询字符串
	 */
	public static boolean containsText(String startKey, String nameString) {
		// A plain substring test, not a prefix test; an empty key or text gives false.
		boolean result = false;
		if (!TextUtils.isEmpty(startKey) && !TextUtils.isEmpty(nameString)) {
			if (nameString.contains(startKey)) {
				result = true;
			}
		}
		return result;
	}


	// 以下方法中参数值为10000表示不修改该项
	public static void setRelativeMargins(View view, int left, int top, int right, int bottom) {
        // The cast requires the view's parent to be a RelativeLayout; other or missing
        // LayoutParams throw here. setLayoutParams is called again so that the change triggers a
        // new layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if(top != 10000) {
            params.topMargin = top;
        }
        if(left != 10000) {
            params.leftMargin = left;
        }
        if(right != 10000) {
            params.rightMargin = right;
        }
        if(bottom != 10000) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
	}

	public static void setLinearMargins(View view, int left, int top, int right, int bottom) {
		// Same as setRelativeMargins, but the parent must be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if(top != 10000) {
			params.topMargin = top;
		}
		if(left != 10000) {
			params.leftMargin = left;
		}
		if(right != 10000) {
			params.rightMargin = right;
		}
		if(bottom != 10000) {
			params.bottomMargin = bottom;
		}
		view.setLayoutParams(params);
	}

	public static void setRelativeSizeAndMargins(View view, int width, int height, int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Only positive sizes are applied, so 0, MATCH_PARENT and WRAP_CONTENT cannot be set
		// through this method; right and bottom margins are not touched.
		if(width > 0) {
            params.width = width;
		}

		if(height > 0) {
			params.height = height;
		}

		if(top != 10000) {
			params.topMargin = top;
		}
		if(left != 10000) {
			params.leftMargin = left;
		}
        
		view.setLayoutParams(params);
	}

	public static void setLinearSizeAndMargins(View view, int width, int height, int left, int top) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Same rules as setRelativeSizeAndMargins, for a LinearLayout parent.
		if(width > 0) {
			params.width = width;
		}

		if(height > 0) {
			params.height = height;
		}

		if(top != 10000) {
			params.topMargin = top;
		}
		if(left != 10000) {
			params.leftMargin = left;
		}

		view.setLayoutParams(params);
	}




	public static void setFrameMargins(View view, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if(top != 10000) {
            params.topMargin = top;
        }
        if(left != 10000) {
            params.leftMargin = left;
        }
        if(right != 10000) {
            params.rightMargin = right;
        }
        if(bottom != 10000) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
	}

	public static void setFrameSizeAndMargins(View view, int width, int height, int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// Unlike the Relative and Linear versions, 0 is accepted as a size here, while
		// MATCH_PARENT and WRAP_CONTENT, being negative, are still skipped.
		if(width >= 0) {
            params.width = width;
		}

		if(height >= 0) {
			params.height = height;
		}

		if(left != 10000) {
			params.leftMargin = left;
		}
		if(top != 10000) {
			params.topMargin = top;
		}

		view.setLayoutParams(params);
	}

	public static void setRelativeSize(View view, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Sizes of 0 and above are applied; negative values, including MATCH_PARENT and
		// WRAP_CONTENT, leave that side unchanged.
		if(width >= 0) {
            params.width = width;
		}

		if(height >= 0) {
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	public static void setLinearSize(View view, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if(width >= 0) {
			params.width = width;
		}

		if(height >= 0) {
			params.height = height;
		}
		view.setLayoutParams(params);
	}


	/**
	 * Any parent's LayoutParams; 10000 leaves that side unchanged, MATCH_PARENT/WRAP_CONTENT are applied.
	 */
	public static void setViewSize(View view, int width, int height) {
		// Needs non-null LayoutParams; the plain ViewGroup type means no cast is done.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(width != 10000) {
			params.width = width;
		}
		if(height != 10000) {
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	public static void setViewMargins(View view, int left, int top, int right, int bottom) {
		// Works with any parent whose LayoutParams extend MarginLayoutParams, so one call covers
		// the Relative, Linear and Frame cases above.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if(top != 10000) {
			params.topMargin = top;
		}
		if(left != 10000) {
			params.leftMargin = left;
		}
		if(right != 10000) {
			params.rightMargin = right;
		}
		if(bottom != 10000) {
			params.bottomMargin = bottom;
		}
		view.setLayoutParams(params);
	}

	public static void showCustomToast(Context context, int gravity, String text) {
		try {
			// Create the Toast object
			Toast toast = new Toast(context);
			RelativeLayout layout = new RelativeLayout(context);
			layout.setBackgroundResource(R.drawable.zgtc_bg_custom_toast);
			layout.setGravity(Gravity.CENTER);
			// The padding values are raw pixels, not dp, so the toast's inner spacing changes with
			// screen density, while the 14dip text does not.
			layout.setPadding(46, 23, 46, 23);

			TextView message = new TextView(context);
			message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			message.setTextColor(Color.WHITE);
			message.setText(text);
			message.setGravity(Gravity.CENTER);
			layout.addView(message);
			toast.setView(layout);
			// -1 显示在底部，其他值居中显示
			if (gravity == -1) {
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.zgtc_dimen_70dp));
			} else {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.setDuration(Toast.LENGTH_SHORT);

			// Tell the system to display the Toast
			toast.show();
		} catch (Exception e) {
			// Any failure while building or showing the toast is logged, and no toast appears.
			e.printStackTrace();
		}
	}
}
