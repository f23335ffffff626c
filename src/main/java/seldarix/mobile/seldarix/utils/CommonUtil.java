/*
 * Static Android UI helpers: measuring a view before layout, returning spanned copies of text
 * colored or resized over a range, throttling repeated taps, null-tolerant string checks and
 * parsing, editing LayoutParams of RelativeLayout or LinearLayout children, and showing a centered
 * custom toast. Only the two throttle methods keep state, each in its own class-wide timestamp
 * shared by every caller.
 */
package seldarix.mobile.seldarix.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Time in ms of the last call accepted by isClickThrottled; it starts at 0, so the first call
     * passes, and isTapThrottled keeps its own time in secondThrottleTime.
     */
    private static long firstThrottleTime;
    private static long secondThrottleTime;

    /**
     * Measures v with no parent so its measured size can be read before layout; missing
     * LayoutParams count as MATCH_PARENT wide and WRAP_CONTENT high.
     */
    public static void measureView(View v){
        try {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params == null ) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed width of 200 gives EXACTLY
            // 200, while MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 , params.width);
            int lpHeight = params.height;
            int childHeightSpec;
            // Only a positive fixed height is enforced; 0 and the negative constants fall to
            // UNSPECIFIED, so the view reports its natural height.
            if (lpHeight > 0){
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            }else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            v.measure(childWidthSpec, childHeightSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判定条件是否以startText开头
     */
    public static boolean startsWith(String startText, String input) {
        boolean startsWith = false;
        try {
            if(TextUtils.isEmpty(startText) || TextUtils.isEmpty(input)) {
                startsWith = false;
            } else {
                startsWith = input.startsWith(startText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startsWith;
    }

    /**
     * 指定范围字体染色
     * @param text 目标text(String,CharSequence均可)
     * @param color 十六进制Color
     * @param start 开始位置
     * @param end 结束位置
     */
    public static SpannableStringBuilder setColorSpan(CharSequence text, int color, int start, int end) {
        // Works on a new copy, so the caller's text is untouched and a copy is returned even if
        // setSpan fails.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            // Bad or reversed indexes make setSpan throw, and the copy then comes back uncolored.
            // Example: ("Total: 42", Color.RED, 7, 9) colors "42".
            style.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }

    /**
     * 对指定的text的指定范围的String归属的TextView进行字体缩放
     * @param text 目标text(String,CharSequence均可)
     * @param proportion 缩放比(1表示100%)
     * @param start 开始位置
     * @param end 结束位置
     */
    public static SpannableStringBuilder setSizeSpan(CharSequence text, float proportion, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        try {
            // A proportion of 1.5 draws the range at 150% of the current size; bad indexes behave
            // as in setColorSpan.
            style.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }

    /**
     * 点击节流
     * @return true表示点击失效
     */
    public static boolean isClickThrottled(int millis) {
        long curentTimeStamp = System.currentTimeMillis();
        long deltaTime = curentTimeStamp - firstThrottleTime;

        if(millis <= 0) {
            millis = 1000;
        }

        // A call is blocked only when it falls strictly inside the window, so a delta of 0 passes,
        // and a zero or negative millis means 1000. With 500: accepted at t=1000, a call at 1300
        // is blocked and one at 1600 passes.
        if (0 < deltaTime && deltaTime < millis) {
            return true;
        }
        // Only accepted calls move the timestamp, so blocked attempts never extend the window.
        firstThrottleTime = curentTimeStamp;
        return false;
    }

    /**
     * 点击节流
     * @return true表示点击失效
     */
    public static boolean isTapThrottled(int millis) {
        long curentTimeStamp = System.currentTimeMillis();
        long deltaTime = curentTimeStamp - secondThrottleTime;

        if(millis <= 0) {
            millis = 1000;
        }

        if (0 < deltaTime && deltaTime < millis) {
            return true;
        }
        secondThrottleTime = curentTimeStamp;
        return false;
    }

    /**
     * 两个String是否相同
     * @return true 表示相同
     */
    public static boolean stringsEqual(String a, String b) {
        boolean equal;
        // Null and empty count as equal: (null, "") gives true and (null, "a") gives false; two
        // non-empty strings use case-sensitive equals.
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            equal = a.equals(b);
        } else if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)){
            equal = true;
        } else {
            equal = false;
        }
        return equal;
    }

    /**
     * 剔除字符串首尾空格及空行
     */
    public static String removeWhitespace(String text) {
        String resultString = "";
        try {
            if (text != null) {
                // Strips leading and trailing whitespace and every newline, tab and carriage
                // return, keeping inner spaces: "  a\tb c \n" becomes "ab c". Null gives an empty
                // string.
                Pattern p = Pattern.compile("\\s*$|^\\s*|\n|\t|\r");
                Matcher m = p.matcher(text);
                resultString = m.replaceAll("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static int parseIntOrZero(String value) {
        int retInt = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // A leading plus is dropped ("+12" gives 12) and a leading minus forces 0;
                // non-numeric text, a bare "+" or text out of int range is caught and gives 0.
                if (value.startsWith("+")) {
                    value = value.substring(1, value.length());
                } else if (value.startsWith("-")) {
                    value = "0";
                }
                retInt = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retInt;
    }

    /**
     * 判定text是否包含part
     */
    public static boolean containsText(String part, String text) {
        // An empty part gives false, unlike String.contains.
        return !TextUtils.isEmpty(part) && !TextUtils.isEmpty(text) && text.contains(part);
    }

    /**
     * 根据特定字符串将text分割为字符串数组
     */
    public static String[] splitText(String text, String breakTag) {
        String[] strings = null;
        // Returns null, not an empty array, when breakTag is absent or either argument is empty.
        // split reads breakTag as a regular expression and drops trailing empty pieces: ("a,b,",
        // ",") gives [a, b].
        if(CommonUtil.containsText(breakTag, text)) {
            /** text包含分割条件 */
            strings = text.split(breakTag);
        }
        return strings;
    }

    /**
     * 动态设置父布局为RelativeLayout的View的margin值(单位px)
     */
    public static void setRelativeMargins(View v, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // 10000 means leave that margin unchanged: (v, 10000, 20, 10000, 10000) sets only
        // topMargin to 20. v's LayoutParams must be RelativeLayout.LayoutParams, or the cast
        // throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (topMargin != 10000) {
            lp.topMargin = topMargin;
        }
        if (leftMargin != 10000) {
            lp.leftMargin = leftMargin;
        }
        if (rightMargin != 10000) {
            lp.rightMargin = rightMargin;
        }
        if (bottomMargin != 10000) {
            lp.bottomMargin = bottomMargin;
        }
        v.setLayoutParams(lp);
    }

    /**
     * 动态设置父布局为LinearLayout的View的LayoutParams(单位px)
     */
    public static void setLinearLayoutParams(View v, int width, int height, int leftMargin, int topMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Only positive sizes apply, so 0, MATCH_PARENT and WRAP_CONTENT cannot be set here; the
        // left and top margins use the same 10000 skip value.
        if (width > 0) {
            lp.width = width;
        }
        if (height > 0) {
            lp.height = height;
        }
        if (topMargin != 10000) {
            lp.topMargin = topMargin;
        }
        if (leftMargin != 10000) {
            lp.leftMargin = leftMargin;
        }
        v.setLayoutParams(lp);
    }

    /**
     * 动态调整RelativeLayout中View的尺寸(单位px)
     */
    public static void setRelativeSize(View v, int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Zero and positive values apply and negatives are skipped, so 0 can be set but
        // MATCH_PARENT and WRAP_CONTENT cannot.
        if (width >= 0) {
            lp.width = width;
        }
        if (height >= 0) {
            lp.height = height;
        }
        v.setLayoutParams(lp);
    }

    /**
     * 动态调整LinearLayout中View的尺寸(单位px)
     */
    public static void setLinearSize(View v, int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        if(width >= 0) {
            lp.width = width;
        }
        if(height >= 0) {
            lp.height = height;
        }
        v.setLayoutParams(lp);
    }

    /**
     * 调整TextView的尺寸(单位px)
     */
    public static void setTextSizePx(TextView textView, float size) {
        // Pixel units bypass sp scaling, so the system font size setting does not change the
        // result.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static void showCustomToast(Context context, String msg) {
        try {
            Toast customToast = new Toast(context);
            RelativeLayout toastView = new RelativeLayout(context);
            toastView.setGravity(Gravity.CENTER);
            // Padding is 23 raw pixels while the text is 16 dp, so the padding looks relatively
            // smaller on denser screens.
            toastView.setPadding(23, 23, 23, 23);

            TextView toastTv = new TextView(context);
            toastTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  16);
            toastTv.setTextColor(Color.WHITE);
            toastTv.setText(msg);
            toastTv.setGravity(Gravity.CENTER);
            toastView.addView(toastTv);

            customToast.setView(toastView);
            customToast.setDuration(Toast.LENGTH_SHORT);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
