/*
 * Receives interstitial loaded and shown notifications.
 */
package com.ads.events;

public interface InterstitialListener {
	void onLoaded();
	void onShown();
}
