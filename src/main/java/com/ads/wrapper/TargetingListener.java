/*
 * Receives parsed targeting info to apply to ad requests.
 */
package com.ads.wrapper;

interface TargetingListener {
	void setTargetingInfo(TargetingInfo info);
}
