/*
 * Stand-in for the MoPub SDK's interstitial, an ad service that is not rebuilt here.
 * It fetches no ad and uses no network: load logs the request and answers loaded, and the
 * ad is ready until it is shown or destroyed; show answers shown, then dismissed, as there
 * is no ad screen; after destroy it answers nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static final String TAG = "MoPubInterstitial";

    private final String adUnitId;
    private String keywords;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void load() {
        if (destroyed) return;
        Log.d(TAG, "load unit=" + adUnitId + " keywords=" + keywords);
        ready = true;
        if (listener != null) listener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (destroyed || !ready) return;
        Log.d(TAG, "show unit=" + adUnitId);
        ready = false;
        if (listener != null) listener.onInterstitialShown(this);
        if (listener != null) listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        Log.d(TAG, "destroy unit=" + adUnitId);
        destroyed = true;
        ready = false;
        listener = null;
    }
}
