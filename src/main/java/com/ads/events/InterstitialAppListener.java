/*
 * Native interstitial operations: normal, mandatory and on-exit shows, plus load status.
 */
package com.ads.events;

public interface InterstitialAppListener {
	void showMandatoryInterstitial();
	void showInterstitialOnExit();
	void showInterstitial();
	void setInterstitialListener(InterstitialListener listener);
	boolean isInterstitialLoaded();
}
