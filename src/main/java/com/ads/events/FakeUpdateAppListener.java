/*
 * Native component that starts and stops a fake update flow.
 */
package com.ads.events;

public interface FakeUpdateAppListener {
	void start(FakeUpdateListener listener);
	void stop();
}
