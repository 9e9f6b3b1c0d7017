/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.ads.events;

public interface RewardedVideoListener {
}
