/*
 * Turns banner shown and clicked callbacks into imp and click JSON events. It sends each one to
 * the onAdEvent method of every subscribed banner game object, in subscription order.
 */
package com.ads.events;

import com.ads.util.Logger;

final class BannerEventListener implements BannerListener {
	@Override
	public void onBannerShown() {
		Logger.debug(AdEvents.TAG, "onBannerShown");
		// The message is built once and reused for every subscriber.
		String message = AdEvents.buildEventMessage(AdType.banner, AdEventType.imp);
		for (String go : AdEvents.bannerGameObjects) {
			AdEvents.sendUnityMessage(go, "onAdEvent", message);
		}
	}

	@Override
	public void onBannerClicked() {
		Logger.debug(AdEvents.TAG, "onBannerClicked");
		String message = AdEvents.buildEventMessage(AdType.banner, AdEventType.click);
		for (String go : AdEvents.bannerGameObjects) {
			AdEvents.sendUnityMessage(go, "onAdEvent", message);
		}
	}
}
