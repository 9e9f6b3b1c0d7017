/*
 * Ad kinds a game object can subscribe to, matched by name.
 */
package com.ads.events;

public enum AdType {
	interstitial,
	banner,
	rewardedVideo
}
