/*
 * Stand-in for the MoPub SDK's banner view, an ad service that is not rebuilt here.
 * It fetches no ad and uses no network: loadAd logs the request and answers loaded,
 * a click answers clicked, and after destroy it answers nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private static final String TAG = "MoPubView";

    private String adUnitId;
    private String keywords;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void loadAd() {
        if (destroyed) return;
        Log.d(TAG, "loadAd unit=" + adUnitId + " keywords=" + keywords);
        if (listener != null) listener.onBannerLoaded(this);
    }

    @Override
    public boolean performClick() {
        if (!destroyed && listener != null) listener.onBannerClicked(this);
        return super.performClick();
    }

    public void destroy() {
        Log.d(TAG, "destroy unit=" + adUnitId);
        destroyed = true;
        listener = null;
    }
}
