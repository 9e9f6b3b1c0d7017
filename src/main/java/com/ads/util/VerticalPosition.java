/*
 * Maps vertical banner placement names to the RelativeLayout rule that BannerContainer adds to the
 * banner's layout params.
 */
package com.ads.util;

import android.widget.RelativeLayout;

public enum VerticalPosition {
	top(RelativeLayout.ALIGN_PARENT_TOP),
	center(RelativeLayout.CENTER_VERTICAL),
	bottom(RelativeLayout.ALIGN_PARENT_BOTTOM);

	final int rule;

	VerticalPosition(int rule) {
		this.rule = rule;
	}

	public static VerticalPosition fromValue(String value) {
		for (VerticalPosition position : values()) {
			if (position.name().equalsIgnoreCase(value)) return position;
		}
		// Unmatched or null names fall back to bottom.
		return bottom;
	}
}
