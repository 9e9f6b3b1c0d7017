/*
 * Maps horizontal banner placement names to the RelativeLayout rule that BannerContainer adds to
 * the banner's layout params.
 */
package com.ads.util;

import android.widget.RelativeLayout;

public enum HorizontalPosition {
	left(RelativeLayout.ALIGN_PARENT_LEFT),
	center(RelativeLayout.CENTER_HORIZONTAL),
	right(RelativeLayout.ALIGN_PARENT_RIGHT);

	final int rule;

	HorizontalPosition(int rule) {
		this.rule = rule;
	}

	public static HorizontalPosition fromValue(String value) {
		for (HorizontalPosition position : values()) {
			if (position.name().equalsIgnoreCase(value)) return position;
		}
		// Unmatched or null names fall back to center.
		return center;
	}
}
