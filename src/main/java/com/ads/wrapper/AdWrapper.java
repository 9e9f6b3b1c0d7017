/*
 * A process-wide singleton reads ad unit IDs and banner placement strings from the app's manifest
 * meta-data and relays activity lifecycle calls to registered listeners. On an onCreate with no
 * listeners registered it first builds an AdsLoader and an AdsPreloader with itself and the
 * activity. It also registers with AdEvents as the disable-ad and user-info handler and fans those
 * calls out. onStart and onStop keep the list of started activities, and the activity field holds
 * the latest started or resumed one.
 */
package com.ads.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ads.events.AdEvents;
import com.ads.events.DisableAdAppListener;
import com.ads.events.DisableAdListener;
import com.ads.events.UserInfoAppListener;
import com.ads.util.Logger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class AdWrapper implements DisableAdAppListener, UserInfoAppListener {
	private static final String TAG = "AMLOG-wrapper";
	/**
	 * Created lazily under the class lock in getInstance; the context passed on later calls is
	 * ignored.
	 */
	private static AdWrapper instance;

	final String mopubStandardAdUnit;
	final String mopubLeaderboardAdUnit;
	final String mopubInterstitialAdUnit;
	final String bannerHorizontalPosition;
	final String bannerVerticalPosition;

	/**
	 * Activities between onStart and onStop; hasNoActivities reads it.
	 */
	final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Last activity to start or resume; onStop does not clear it, so it can point to a stopped
	 * activity.
	 */
	Activity activity;

	private final List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<ActivityLifecycleListener>();
	private final List<DisableAdAppListener> disableListeners = new ArrayList<DisableAdAppListener>();
	private final List<TargetingListener> userInfoListeners = new ArrayList<TargetingListener>();

	public static synchronized AdWrapper getInstance(Context context) {
		if (instance == null) {
			instance = new AdWrapper(context);
		}
		return instance;
	}

	private AdWrapper(Context context) {
		Bundle settings;
		try {
			settings = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find the app's own package is rethrown unchecked, so construction fails.
			throw new IllegalStateException(e);
		}
		mopubStandardAdUnit = settings.getString("mopubStandardAdUnit");
		mopubLeaderboardAdUnit = settings.getString("mopubLeaderboardAdUnit");
		mopubInterstitialAdUnit = settings.getString("mopubInterstitialAdUnit");
		bannerHorizontalPosition = settings.getString("bannerHorizontalPosition");
		bannerVerticalPosition = settings.getString("bannerVerticalPosition");
		// Makes this instance the AdEvents handler for disable and user-info requests.
		AdEvents.setDisableAdAppListener(this);
		AdEvents.setUserInfoAppListener(this);
	}

	boolean hasNoActivities() {
		return activities.isEmpty();
	}

	void addLifecycleListener(ActivityLifecycleListener listener) {
		lifecycleListeners.add(listener);
	}

	void addDisableListener(DisableAdAppListener listener) {
		disableListeners.add(listener);
	}

	void addUserInfoListener(TargetingListener listener) {
		userInfoListeners.add(listener);
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// An empty listener list marks first use; the loaders are built before the loop, so any
		// listener they register also receives this onCreate.
		if (lifecycleListeners.isEmpty()) {
			new AdsLoader(this, activity);
			new AdsPreloader(this, activity);
		}
		for (ActivityLifecycleListener l : lifecycleListeners) l.onCreate(activity, savedInstanceState);
	}

	public void onStart(Activity activity) {
		activities.add(activity);
		this.activity = activity;
		for (ActivityLifecycleListener l : lifecycleListeners) l.onStart(activity);
	}

	public void onResume(Activity activity) {
		this.activity = activity;
		for (ActivityLifecycleListener l : lifecycleListeners) l.onResume(activity);
	}

	public void onPause(Activity activity) {
		for (ActivityLifecycleListener l : lifecycleListeners) l.onPause(activity);
	}

	public void onStop(Activity activity) {
		// List.remove drops only the first matching entry, so an activity started twice needs two
		// stops.
		activities.remove(activity);
		for (ActivityLifecycleListener l : lifecycleListeners) l.onStop(activity);
	}

	public void onRestart(Activity activity) {
		for (ActivityLifecycleListener l : lifecycleListeners) l.onRestart(activity);
	}

	public void onDestroy(Activity activity) {
		for (ActivityLifecycleListener l : lifecycleListeners) l.onDestroy(activity);
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		for (ActivityLifecycleListener l : lifecycleListeners) l.onConfigurationChanged(activity, newConfig);
	}

	@Override
	public boolean isAdDisabled() {
		// Stops at the first listener reporting disabled; with no listeners, ads count as enabled.
		for (DisableAdAppListener l : disableListeners) {
			if (l.isAdDisabled()) return true;
		}
		return false;
	}

	@Override
	public void disableAd(DisableAdListener listener) {
		for (DisableAdAppListener l : disableListeners) l.disableAd(listener);
		// onSuccess is called once here after every listener was asked, even when there are none.
		listener.onSuccess();
	}

	@Override
	public void setUserInfo(String jsonData) {
		TargetingInfo info = new TargetingInfo();
		try {
			info.parseJson(jsonData);
		} catch (JSONException e) {
			// Malformed JSON is logged and no targeting listener is updated.
			Logger.logException(TAG, e);
			return;
		}
		for (TargetingListener l : userInfoListeners) l.setTargetingInfo(info);
	}
}
