/*
 * Sends interstitial loaded and shown callbacks as loaded and imp JSON events. Each goes to the
 * onAdEvent method of every subscribed interstitial game object, and the message is built once per
 * callback.
 */
package com.ads.events;

import com.ads.util.Logger;

final class InterstitialEventListener implements InterstitialListener {
	@Override
	public void onLoaded() {
		Logger.debug(AdEvents.TAG, "onInterstitialLoaded");
		String message = AdEvents.buildEventMessage(AdType.interstitial, AdEventType.loaded);
		for (String go : AdEvents.interstitialGameObjects) {
			AdEvents.sendUnityMessage(go, "onAdEvent", message);
		}
	}

	@Override
	public void onShown() {
		Logger.debug(AdEvents.TAG, "onInterstitialShown");
		String message = AdEvents.buildEventMessage(AdType.interstitial, AdEventType.imp);
		for (String go : AdEvents.interstitialGameObjects) {
			AdEvents.sendUnityMessage(go, "onAdEvent", message);
		}
	}
}
