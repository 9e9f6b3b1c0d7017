/*
 * Native rewarded-video operations: show, load status, listener registration.
 */
package com.ads.events;

public interface RewardedVideoAppListener {
	void showRewardedVideo(int bonusType, String bonusName);
	void setRewardedVideoListener(RewardedVideoListener l);
	boolean isRewardedVideoLoaded();
}
