/*
 * Notified when the fake update flow reports loaded.
 */
package com.ads.events;

public interface FakeUpdateListener {
	void onLoaded();
}
