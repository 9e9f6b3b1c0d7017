/*
 * Adapts MoPub banner callbacks for AdsLoader. A load is reported as the banner being shown and a
 * click as a click, both through AdsLoader's bannerListener when it is set. Failures, expansion
 * and collapse are only logged.
 */
package com.ads.wrapper;

import com.ads.util.Logger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

class MoPubBannerEventListener implements BannerAdListener {
	final AdsLoader owner;

	MoPubBannerEventListener(AdsLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		Logger.debug("AMLOG-wrapperiv-bw", "onBannerLoaded");
		// A loaded banner counts as an impression. With the AdEvents listener set, this becomes an
		// imp event for the subscribed game objects.
		if (owner.bannerListener != null) {
			owner.bannerListener.onBannerShown();
		}
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// Only logged; this class does not request a new banner after a failure.
		Logger.error("AMLOG-wrapperiv-bw", "onBannerFailed, error = " + errorCode.toString());
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		Logger.debug("AMLOG-wrapperiv-bw", "onBannerClicked");
		if (owner.bannerListener != null) {
			owner.bannerListener.onBannerClicked();
		}
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		Logger.debug("AMLOG-wrapperiv-bw", "onBannerExpanded");
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		Logger.debug("AMLOG-wrapperiv-bw", "onBannerCollapsed");
	}

}
