/*
 * Receives the outcome of a disable-ad request.
 */
package com.ads.events;

public interface DisableAdListener {
	void onSuccess();
	void onError(String msg);
}
