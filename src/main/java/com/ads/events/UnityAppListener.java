/*
 * Receives scene and application lifecycle signals forwarded from the game.
 */
package com.ads.events;

public interface UnityAppListener {
	void newScene();
	void pauseScene();
	void resumeScene();
	void applicationInactive();
}
