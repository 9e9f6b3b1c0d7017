/*
 * Adapts MoPub interstitial callbacks for AdsPreloader. It forwards load and shown events to the
 * stored listeners and reloads after failure or dismissal. After dismissal it also restarts the
 * show delay and, for an exit interstitial, finishes the activity.
 */
package com.ads.wrapper;

import com.ads.util.Logger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

class MoPubInterstitialEventListener implements InterstitialAdListener {
	final AdsPreloader owner;

	MoPubInterstitialEventListener(AdsPreloader owner) {
		this.owner = owner;
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Logger.debug("AMLOG-wrapperiv-iw", "onInterstitialLoaded");

		if (owner.interstitialListener != null) {
			owner.interstitialListener.onLoaded();
		}

		// The fake-update listener is notified on the same load, so a pending fake update
		// completes along with the interstitial load.
		if (owner.fakeUpdateListener != null) {
			owner.fakeUpdateListener.onLoaded();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Logger.error("AMLOG-wrapperiv-iw", "onInterstitialFailed. Error = " + errorCode.toString());
		// Retries at once after each failure while the host still has activities. When none are
		// left, no further request is made.
		if (!owner.host.hasNoActivities()) {
			interstitial.load();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Logger.debug("AMLOG-wrapperiv-iw", "onInterstitialShown");
		if (owner.interstitialListener != null) {
			owner.interstitialListener.onShown();
		}
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Logger.debug("AMLOG-wrapperiv-iw", "onInterstitialClicked");
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Logger.debug("AMLOG-wrapperiv-iw", "onInterstitialDismissed");
		// The next interstitial is requested right after dismissal, so one can be ready for the
		// next show.
		interstitial.load();
		// ShowInterstitialTask reset showDelayMillis to 60000 when showing, so startDelayTimer
		// begins a full 60-second countdown here.
		owner.startDelayTimer(60*1000);
		if (AdsPreloader.exitShowPending) {
			AdsPreloader.exitShowPending = false;
			// An exit request is carried out only after the user dismisses the exit interstitial.
			owner.host.activity.finish();
		}
	}
}
