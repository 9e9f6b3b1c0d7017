/*
 * A countdown that copies its remaining time into AdsPreloader.showDelayMillis on each tick. It
 * sets the value to 0 when done, which unblocks ordinary interstitial shows.
 */
package com.ads.wrapper;

import android.os.CountDownTimer;

import com.ads.util.Logger;

class InterstitialDelayTimer extends CountDownTimer {
	final AdsPreloader owner;

	InterstitialDelayTimer(AdsPreloader owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		Logger.debug("AMLOG-wrapperiv-iw", "InterstitialCanShow");
		AdsPreloader.showDelayMillis = 0;
		// Clearing the static reference marks that no timer is active, so cancelDelayTimer skips a
		// finished timer.
		AdsPreloader.delayTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		AdsPreloader.showDelayMillis = millisUntilFinished;
	}
}
