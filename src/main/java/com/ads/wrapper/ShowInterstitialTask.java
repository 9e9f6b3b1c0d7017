/*
 * Runs on the UI thread and makes one show decision. It uses AdsPreloader's delay, force and exit
 * flags together with the interstitial's readiness.
 */
package com.ads.wrapper;

import com.ads.util.Logger;

class ShowInterstitialTask implements Runnable {
	final AdsPreloader owner;

	ShowInterstitialTask(AdsPreloader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A show is allowed when the delay has elapsed or a forced show is pending. The force flag
		// stays set when no ad is ready, so the next attempt is still forced.
		if (AdsPreloader.showDelayMillis <= 0 || AdsPreloader.forceShowPending) {
			if (owner.interstitial.isReady()) {
				if (AdsPreloader.forceShowPending) {
					Logger.debug("AMLOG-wrapperiv-iw", "Force show Interstitial");
				} else {
					Logger.debug("AMLOG-wrapperiv-iw", "Show Interstitial");
				}

				// The delay is reset before showing, so the next ordinary show has to wait again;
				// dismissal then starts the countdown.
				AdsPreloader.showDelayMillis = 60000;

				AdsPreloader.forceShowPending = false;
				owner.interstitial.show();
			} else if (AdsPreloader.exitShowPending) {
				Logger.debug("AMLOG-wrapperiv-iw", "Interstitial on exit shown, close app");
				AdsPreloader.exitShowPending = false;
				owner.host.activity.finish();
			} else {
				Logger.debug("AMLOG-wrapperiv-iw", "Interstitial isn't ready to show");
			}
		} else {
			// Integer division, so 42500 ms prints as 42 seconds.
			Logger.debug("AMLOG-wrapperiv-iw", "Interstitial can show after " + (AdsPreloader.showDelayMillis / 1000) + " seconds");
		}
	}
}
