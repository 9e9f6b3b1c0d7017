/*
 * When the fake update reports loaded, calls onInterstitialLoaded with an empty message on the
 * single game object named at construction.
 */
package com.ads.events;

import com.ads.util.Logger;

final class InterstitialFakeUpdateListener implements FakeUpdateListener {
	final String gameObjectName;

	InterstitialFakeUpdateListener(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}

	@Override
	public void onLoaded() {
		Logger.debug(AdEvents.TAG, "Events onFakeUpdateInterstitialLoaded");
		AdEvents.sendUnityMessage(gameObjectName, "onInterstitialLoaded", "");
	}
}
