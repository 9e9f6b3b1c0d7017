package com.ads.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

// A layout over the whole window that holds the banner at one edge or the centre.
public class BannerContainer extends RelativeLayout {
	public BannerContainer(Activity activity) {
		super(activity);
	}

	@Override
	public RelativeLayout.LayoutParams generateDefaultLayoutParams() {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void addBanner(View banner, HorizontalPosition horizontal, VerticalPosition vertical) {
		LayoutParams params = new LayoutParams(banner.getLayoutParams());
		params.addRule(horizontal.rule);
		params.addRule(vertical.rule);
		ViewUtil.detach(banner);
		addView(banner, params);
	}
}
