/*
 * Converts dp to whole pixels by display density, rounding: 10 dp at density 1.5 gives 15.
 */
package com.ads.util;

import android.content.Context;

public class DisplayUtil {
	public static int dpToPx(float dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
