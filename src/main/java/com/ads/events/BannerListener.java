/*
 * Receives banner impression and click notifications.
 */
package com.ads.events;

public interface BannerListener {
	void onBannerShown();
	void onBannerClicked();
}
