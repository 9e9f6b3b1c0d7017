/*
 * Owns the MoPub interstitial and decides when it may be shown. A 60-second countdown, kept in the
 * static showDelayMillis and driven by InterstitialDelayTimer, blocks ordinary shows. Mandatory
 * and on-exit requests set static flags that bypass the countdown. Show requests from scene
 * events, from resume and from AdEvents are all posted to the UI thread as ShowInterstitialTask,
 * which checks the delay, the flags and readiness. MoPubInterstitialEventListener reloads after
 * dismissal or failure, restarts the countdown and forwards load events to the stored listeners.
 */
package com.ads.wrapper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ads.events.AdEvents;
import com.ads.events.DisableAdAppListener;
import com.ads.events.DisableAdListener;
import com.ads.events.FakeUpdateAppListener;
import com.ads.events.FakeUpdateListener;
import com.ads.events.InterstitialAppListener;
import com.ads.events.InterstitialListener;
import com.ads.events.UnityAppListener;
import com.ads.util.Logger;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

class AdsPreloader implements DisableAdAppListener, FakeUpdateAppListener, InterstitialAppListener, UnityAppListener, TargetingListener, ActivityLifecycleListener {
	static CountDownTimer delayTimer;
	/**
	 * Milliseconds left before a non-forced show is allowed; 0 means a show is allowed. Timer
	 * callbacks and show tasks both write it, and each show resets it to 60000. Volatile makes
	 * those writes visible across threads.
	 */
	static volatile long showDelayMillis = 60000;

	/**
	 * Set by a mandatory show. It bypasses the delay and stays set until an interstitial is
	 * actually shown.
	 */
	static boolean forceShowPending;
	/**
	 * Set by an on-exit show. The activity finishes after the interstitial is dismissed, or at
	 * once if none is ready.
	 */
	static boolean exitShowPending;

	final MoPubInterstitial interstitial;
	final AdWrapper host;
	InterstitialListener interstitialListener;
	FakeUpdateListener fakeUpdateListener;

	private InterstitialAdListener interstitialAdListener;

	AdsPreloader(AdWrapper host, Activity activity) {
		interstitialAdListener = new MoPubInterstitialEventListener(this);

		this.host = host;
		interstitial = new MoPubInterstitial(activity, host.mopubInterstitialAdUnit);
		interstitial.setInterstitialAdListener(interstitialAdListener);

		AdEvents.setUnityAppListener(this);
		AdEvents.setFakeUpdateAppListener(this);
		AdEvents.setInterstitialAppListener(this);
		host.addLifecycleListener(this);
		host.addDisableListener(this);
		host.addUserInfoListener(this);
	}

	void startDelayTimer(long millisInFuture) {
		// Once the delay has reached 0, no timer starts, so shows stay allowed until a show resets
		// the delay.
		if (showDelayMillis > 0) {
			// Cancelling first keeps a single timer writing to showDelayMillis.
			cancelDelayTimer();
			delayTimer = new InterstitialDelayTimer(this, millisInFuture, 1000);
			delayTimer.start();
		}
	}

	private void cancelDelayTimer() {
		if (delayTimer != null) {
			delayTimer.cancel();
		}
	}


	//application life cycle
	@Override
	public void applicationInactive() {
		Logger.debug("AMLOG-wrapperiv-iw", "onApplicationInactive");
		// Each of these scene events tries a show, and ShowInterstitialTask still enforces the
		// delay.
		showInterstitial();
	}

	@Override
	public void newScene() {
		Logger.debug("AMLOG-wrapperiv-iw", "onNewScene");
		showInterstitial();
	}

	@Override
	public void pauseScene() {
		Logger.debug("AMLOG-wrapperiv-iw", "onPauseScene");
		showInterstitial();
	}

	@Override
	public void resumeScene() {
		Logger.debug("AMLOG-wrapperiv-iw", "onResumeScene");
	}

	// activity life cycle
	@Override
	public void onStart(Activity activity) {
		// Loads only when exactly one activity is tracked. Later loads come from
		// MoPubInterstitialEventListener.
		if (host.activities.size() == 1) {
			interstitial.load();
		}
	}

	@Override
	public void onResume(Activity activity) {
		// Restarts the countdown from the value saved by the last tick. For example, if the app
		// paused at 42000 ms, counting resumes from 42000. The show attempt that follows succeeds
		// only if the delay is 0 or a show is forced.
		startDelayTimer(showDelayMillis);
		showInterstitial();
	}

	@Override
	public void onPause(Activity activity) {
		// Counting stops while paused. showDelayMillis keeps its last value, so onResume can
		// continue from it.
		cancelDelayTimer();
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {

	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public boolean isAdDisabled() {
		return false;
	}

	@Override
	public void disableAd(DisableAdListener listener) {
		Logger.debug("AMLOG-wrapperiv-iw", "moPubInterstitial.destroy();");
		interstitial.destroy();
	}

	@Override
	public void start(FakeUpdateListener listener) {
		Logger.debug("AMLOG-wrapperiv-iw", "startFakeUpdate = " + listener);
		fakeUpdateListener = listener;
		// An interstitial that is already loaded is reported right away. Otherwise
		// MoPubInterstitialEventListener calls onLoaded when the next load completes.
		if (listener != null && interstitial.isReady()) {
			listener.onLoaded();
		}
	}

	@Override
	public void stop() {
		Logger.debug("AMLOG-wrapperiv-iw", "stopFakeUpdate");
		// Later loads no longer reach any fake-update listener.
		fakeUpdateListener = null;
	}

	// interstitial
	@Override
	public boolean isInterstitialLoaded() {
		Logger.debug("AMLOG-wrapperiv-iw", "isInterstitialLoaded");
		return interstitial.isReady();
	}

	@Override
	public void setInterstitialListener(InterstitialListener l) {
		Logger.debug("AMLOG-wrapperiv-iw", "setInterstitialListener = " + l);
		interstitialListener = l;
	}

	@Override
	public void showInterstitial() {
		Logger.debug("AMLOG-wrapperiv-iw", "Try to show Interstitial");
		// Posted to the activity's UI thread, so the show runs there whichever thread made the
		// request.
		host.activity.runOnUiThread(new ShowInterstitialTask(this));
	}

	@Override
	public void showInterstitialOnExit() {
		Logger.debug("AMLOG-wrapperiv-iw", "onShowInterstitialOnExit");
		// Set before the mandatory show, so ShowInterstitialTask can finish the activity when no
		// ad is ready.
		exitShowPending = true;
		showMandatoryInterstitial();
	}

	@Override
	public void showMandatoryInterstitial() {
		Logger.debug("AMLOG-wrapperiv-iw", "onShowMandatoryInterstitial");
		forceShowPending = true;
		showInterstitial();
	}

	@Override
	public void setTargetingInfo(TargetingInfo info) {
		if (interstitial != null && info != null) {
			interstitial.setKeywords(info.toKeywords());
		}
	}
}
