/*
 * Owns the MoPub banner. It picks the ad unit and size by device class and places a banner
 * container in each started activity. When the host's activity collection holds exactly one entry,
 * it creates and loads a banner view. It registers itself with AdEvents as the banner
 * implementation, and with the host for lifecycle, disable and user-info callbacks. MoPub events
 * pass through MoPubBannerEventListener to the stored bannerListener. Container, unit id,
 * positions and size are static, so a second instance overwrites the values the first one used.
 */
package com.ads.wrapper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ads.events.AdEvents;
import com.ads.events.BannerAppListener;
import com.ads.events.BannerListener;
import com.ads.events.DisableAdAppListener;
import com.ads.events.DisableAdListener;
import com.ads.util.BannerContainer;
import com.ads.util.DisplayUtil;
import com.ads.util.HorizontalPosition;
import com.ads.util.Logger;
import com.ads.util.VerticalPosition;
import com.ads.util.ViewUtil;
import com.ads.util.device.DeviceInfo;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

class AdsLoader implements BannerAppListener, DisableAdAppListener, TargetingListener, ActivityLifecycleListener {
	private TargetingInfo targetingInfo;

	/**
	 * Static and shared across instances. Set in the constructor and read in onStart and the size
	 * queries.
	 */
	private static String adUnitId;
	private static BannerContainer bannerContainer;
	private static HorizontalPosition bannerHorizontalPosition;
	private static VerticalPosition bannerVerticalPosition;
	private static RelativeLayout.LayoutParams bannerLayoutParams;

	private final AdWrapper host;
	private MoPubView moPubView;
	private BannerAdListener moPubBannerListener;

	/**
	 * Set through AdEvents.setBannerListener and read by MoPubBannerEventListener, which skips
	 * forwarding while it is null.
	 */
	BannerListener bannerListener;

	AdsLoader(AdWrapper host, Activity activity) {
		moPubBannerListener = new MoPubBannerEventListener(this);

		this.host = host;
		// Tablets get the 728x90 dp leaderboard unit and other devices the 320x50 dp standard
		// unit. The size is converted to pixels once, here.
		if (DeviceInfo.isTablet(activity)) {
			Logger.debug("AMLOG-wrapperiv-bw", "It is tablet");
			adUnitId = host.mopubLeaderboardAdUnit;
			bannerLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(728.0F, activity), DisplayUtil.dpToPx(90.0F, activity));
		} else {
			Logger.debug("AMLOG-wrapperiv-bw", "It is not tablet");
			adUnitId = host.mopubStandardAdUnit;
			bannerLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(320.0F, activity), DisplayUtil.dpToPx(50.0F, activity));
		}

		bannerContainer = new BannerContainer(activity);
		bannerHorizontalPosition = HorizontalPosition.fromValue(host.bannerHorizontalPosition);
		bannerVerticalPosition = VerticalPosition.fromValue(host.bannerVerticalPosition);

		AdEvents.setBannerAppListener(this);
		host.addLifecycleListener(this);
		host.addDisableListener(this);
		host.addUserInfoListener(this);
	}

	@Override
	public void onStart(Activity activity) {
		// Detaching first lets the same container move into the newly started activity. Adding a
		// view that still has a parent would throw IllegalStateException.
		ViewUtil.detach(bannerContainer);
		activity.addContentView(bannerContainer, bannerContainer.generateDefaultLayoutParams());
		// The view is created and loaded only when exactly one activity is tracked. Other starts
		// just re-attach the container without a new request.
		if (host.activities.size() == 1) {
			moPubView = new MoPubView(activity);
			moPubView.setAdUnitId(adUnitId);
			moPubView.setLayoutParams(bannerLayoutParams);

			moPubView.setBannerAdListener(moPubBannerListener);
			// Keywords received before the view existed are applied here, before loadAd, so the
			// first request carries them.
			if (targetingInfo != null) {
				moPubView.setKeywords(targetingInfo.toKeywords());
			}
			bannerContainer.addBanner(moPubView, bannerHorizontalPosition, bannerVerticalPosition);
			moPubView.loadAd();
		}
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {
		// The view is destroyed only once the host reports no activities.
		if (host.hasNoActivities()) {
			Logger.debug("AMLOG-wrapperiv-bw", "moPubView.destroy();");
			moPubView.destroy();
		}
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {

	}

	@Override
	public void setBannerListener(BannerListener listener) {
		Logger.debug("AMLOG-wrapperiv-bw", "setBannerListener = " + listener);
		bannerListener = listener;
	}

	@Override
	public void setTargetingInfo(TargetingInfo info) {
		this.targetingInfo = info;
		// The info is stored even when no view exists yet, so onStart can apply it later.
		if (moPubView != null && info != null) {
			moPubView.setKeywords(info.toKeywords());
		}
	}

	@Override
	public int getBannerWidth() {
		Logger.debug("AMLOG-wrapperiv-bw", "getBannerWidthPixel");
		// Returns pixels, as produced by dpToPx in the constructor, not dp.
		return bannerLayoutParams.width;
	}

	@Override
	public int getBannerHeight() {
		Logger.debug("AMLOG-wrapperiv-bw", "getBannerHeightPixel");
		return bannerLayoutParams.height;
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
		// Always reports ads as enabled.
		return false;
	}

	@Override
	public void disableAd(DisableAdListener listener) {
		Logger.debug("AMLOG-wrapperiv-bw", "moPubView.destroy();");
		// Destroys the banner view. The listener argument is not called here.
		moPubView.destroy();
	}
}
