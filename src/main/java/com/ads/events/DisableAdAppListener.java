/*
 * Native component that reports and carries out ad disabling.
 */
package com.ads.events;

public interface DisableAdAppListener {
	boolean isAdDisabled();
	void disableAd(DisableAdListener listener);
}
