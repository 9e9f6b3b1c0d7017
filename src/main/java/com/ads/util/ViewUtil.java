/*
 * Removes a view from its parent group, if any, so it can be added to another parent.
 */
package com.ads.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
	public static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
