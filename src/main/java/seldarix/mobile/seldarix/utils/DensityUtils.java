/*
 * Converts dp values to pixels using the application context's screen density.
 */
package seldarix.mobile.seldarix.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results, e.g. 10 dp at density 2.75 gives 28 px.
        return (int) (scale * dpValue + 0.5f);
    }

}
