/*
 * Default rewarded-video listener that AdEvents registers when a game object subscribes.
 */
package com.ads.events;

final class RewardedVideoEventListener implements RewardedVideoListener {
}
