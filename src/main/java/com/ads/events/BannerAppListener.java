/*
 * Native banner operations: size queries and event-listener registration.
 */
package com.ads.events;

public interface BannerAppListener {
	int getBannerWidth();
	int getBannerHeight();
	void setBannerListener(BannerListener listener);
}
