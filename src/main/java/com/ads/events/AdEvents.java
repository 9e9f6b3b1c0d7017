/*
 * A static bridge between the Unity game and the native ad components. Native components register
 * themselves in single static slots through the set*AppListener methods. Unity-side calls are
 * forwarded to whichever component is in the slot; when a slot is empty, most calls do nothing or
 * return false or 0. Game objects subscribe by name and ad type. The built-in event listeners then
 * send JSON event messages to each subscribed object through UnitySendMessage, called by
 * reflection. Disable-ad and fake-update requests carry callbacks that report back to a named game
 * object.
 */
package com.ads.events;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.ads.util.Logger;
import com.ads.util.TextUtil;

public class AdEvents {
	/**
	 * Log tag shared by the event listeners in this package.
	 */
	public static final String TAG = "AMLOG-events";
	public static final String VERSION = "1.10.0-release";

	/**
	 * Unity game-object names subscribed to banner events. Insertion order sets the broadcast
	 * order, and adding a name a second time has no effect. The field is package-private so
	 * BannerEventListener can read it directly.
	 */
	static Set<String> bannerGameObjects = new LinkedHashSet<String>();
	/**
	 * Game-object names subscribed to interstitial events, read directly by
	 * InterstitialEventListener in the same insertion order.
	 */
	static Set<String> interstitialGameObjects = new LinkedHashSet<String>();
	private static Set<String> rewardedVideoGameObjects = new LinkedHashSet<String>();

	/**
	 * Each app-listener slot holds one implementation. A later setter replaces the earlier one,
	 * and a null slot turns the matching forwarding calls into no-ops.
	 */
	private static UnityAppListener unityListener;
	private static FakeUpdateAppListener fakeUpdateAppListener;
	private static BannerAppListener bannerAppListener;
	private static InterstitialAppListener interstitialAppListener;
	private static RewardedVideoAppListener rewardedVideoAppListener;
	private static DisableAdAppListener disableAdAppListener;
	private static UserInfoAppListener userInfoAppListener;
	/**
	 * Shared broadcast listeners handed to the ad components when a game object subscribes. The
	 * same instance is reused for every subscription of its type.
	 */
	private static BannerListener bannerListener = new BannerEventListener();
	private static InterstitialListener interstitialListener = new InterstitialEventListener();
	private static RewardedVideoListener rewardedVideoListener = new RewardedVideoEventListener();

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////    Lifecycle Events     ///////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void applicationInactiveEvent() {
		// Alias that forwards to applicationInactive(). The three methods below follow the same
		// pattern for their scene events.
		applicationInactive();
	}

	public static void newSceneEvent() {
		newScene();
	}

	public static void pauseSceneEvent() {
		pauseScene();
	}

	public static void resumeSceneEvent() {
		resumeScene();
	}



	public static void applicationInactive() {
		// The lifecycle signal is dropped if no Unity app listener has registered yet.
		if (unityListener != null) unityListener.applicationInactive();
	}

	public static void newScene() {
		if (unityListener != null) unityListener.newScene();
	}

	public static void pauseScene() {
		if (unityListener != null) unityListener.pauseScene();
	}

	public static void resumeScene() {
		if (unityListener != null) unityListener.resumeScene();
	}


	public static int getCheckingForUpdateTime() {
		// With bounds 7 and 14, the result is 7 to 13, because the upper bound is exclusive.
		return getRandomInRange(7, 14);
	}

	public static int getDownloadingTime() {
		return getRandomInRange(7, 14);
	}

	public static int getInstallingTime() {
		return getRandomInRange(7, 14);
	}

	public static int getRandomInRange(int min, int max) {
		// A new Random is created on each call. Passing max less than or equal to min makes
		// nextInt throw IllegalArgumentException.
		Random r = new Random();
		// nextInt(max - min) returns 0 to max-min-1, so the result runs from min inclusive to max
		// exclusive. For example, (7, 14) gives nextInt(7) + 7, which is 7 to 13.
		return r.nextInt(max - min) + min;
	}



	public static void stopFakeUpdate() {
		if (fakeUpdateAppListener != null) fakeUpdateAppListener.stop();
	}

	public static void setUnityAppListener(UnityAppListener listener) {
		unityListener = listener;
	}



	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////    FakeUpdate  ////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void startFakeUpdate(FakeUpdateListener listener) {
		// With no fake-update implementation, the listener is told it has loaded right away, so
		// the caller goes on instead of waiting forever.
		if (fakeUpdateAppListener != null) {
			fakeUpdateAppListener.start(listener);
		} else if (listener != null) {
			listener.onLoaded();
		}
	}

	public static void setFakeUpdateAppListener(FakeUpdateAppListener listener) {
		fakeUpdateAppListener = listener;
	}
	public static void setInterstitialAppListener(InterstitialAppListener listener) {
		interstitialAppListener = listener;
	}



	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////    Interstitial  //////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean setInterstitialListener() {
		return setInterstitialListener("AMMobInterstitialGameObject");
	}

	public static boolean setInterstitialListener(String gameObject) {
		// Starts a fake update whose listener calls onInterstitialLoaded on the named object.
		// Returns false and sends nothing when no fake-update implementation is registered.
		if (fakeUpdateAppListener != null) {
			InterstitialFakeUpdateListener listener = new InterstitialFakeUpdateListener(gameObject);
			fakeUpdateAppListener.start(listener);
			return true;
		}
		return false;
	}

	public static void setInterstitialListener(InterstitialListener l) {
		if (interstitialAppListener != null) interstitialAppListener.setInterstitialListener(l);
	}

	public static void showInterstitial() {
		if (interstitialAppListener != null) interstitialAppListener.showInterstitial();
	}

	public static boolean isInterstitialLoaded() {
		// Short-circuits to false when no interstitial implementation is registered, so the
		// component is never queried in that case.
		return interstitialAppListener != null && interstitialAppListener.isInterstitialLoaded();
	}

	public static void showMandatoryInterstitial() {
		if (interstitialAppListener != null) interstitialAppListener.showMandatoryInterstitial();
	}

	public static void removeInterstitialListener() {
		// Clears the fake-update listener, which ends a subscription made through
		// setInterstitialListener(String).
		stopFakeUpdate();
	}

	public static void showInterstitialOnExit() {
		if (interstitialAppListener != null) interstitialAppListener.showInterstitialOnExit();
	}



	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////    Rewarded Video  ////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void setRewardedVideoAppListener(RewardedVideoAppListener listener) {
		rewardedVideoAppListener = listener;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		if (rewardedVideoAppListener != null) rewardedVideoAppListener.setRewardedVideoListener(listener);
	}

	public static void showRewardedVideo(int bonusType, String bonusName) {
		if (rewardedVideoAppListener != null) rewardedVideoAppListener.showRewardedVideo(bonusType, bonusName);
	}

	public static boolean isRewardedVideoLoaded() {
		return rewardedVideoAppListener != null && rewardedVideoAppListener.isRewardedVideoLoaded();
	}



	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////    Banners  ///////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean addAdListener(String objName, String type) {
		// Null or empty arguments are rejected before matching. The type is compared
		// case-insensitively with the AdType names, so "Banner" and "REWARDEDVIDEO" are both
		// accepted.
		if (TextUtil.isEmpty(objName) || TextUtil.isEmpty(type)) return false;
		if (type.equalsIgnoreCase(AdType.banner.name())) {
			Logger.debug(TAG, "Add " + objName + " gameObject as banner listener");
			bannerGameObjects.add(objName);
			// Hands the shared listener to the component on every subscription. Repeating this is
			// harmless because it is the same instance, and it only reaches the component if the
			// banner app listener is already set.
			setBannerListener(bannerListener);
		} else if (type.equalsIgnoreCase(AdType.interstitial.name())) {
			Logger.debug(TAG, "Add " + objName + " gameObject as interstitial listener");
			interstitialGameObjects.add(objName);
			setInterstitialListener(interstitialListener);
		} else if (type.equalsIgnoreCase(AdType.rewardedVideo.name())) {
			Logger.debug(TAG, "Add " + objName + " gameObject as rewarded video listener");
			rewardedVideoGameObjects.add(objName);
			setRewardedVideoListener(rewardedVideoListener);
		} else {
			// An unknown type, such as "native", is logged and returns false without storing the
			// name.
			Logger.error(TAG, "GameObject " + objName + " has incorrect banner type!!!");
			return false;
		}
		return true;
	}

	public static boolean removeAdListener(String objName, String type) {
		// Returns true whenever the type matches, even if the name was never subscribed. The
		// broadcast listener stays registered with the component, so events keep arriving but
		// reach no one once the set is empty.
		if (TextUtil.isEmpty(objName) || TextUtil.isEmpty(type)) return false;
		if (type.equalsIgnoreCase(AdType.banner.name())) {
			bannerGameObjects.remove(objName);
			Logger.debug(TAG, "Banner GameObject " + objName + " removed");
		} else if (type.equalsIgnoreCase(AdType.interstitial.name())) {
			interstitialGameObjects.remove(objName);
			Logger.debug(TAG, "Interstitial GameObject " + objName + " removed");
		} else if (type.equalsIgnoreCase(AdType.rewardedVideo.name())) {
			rewardedVideoGameObjects.remove(objName);
			Logger.debug(TAG, "RewardedVideo GameObject " + objName + " removed");
		} else {
			return false;
		}
		return true;
	}

	public static int getBannerWidth() {
		// Returns 0 for both dimensions while no banner implementation is registered.
		if (bannerAppListener != null) return bannerAppListener.getBannerWidth();
		return 0;
	}

	public static int getBannerHeight() {
		if (bannerAppListener != null) return bannerAppListener.getBannerHeight();
		return 0;
	}

	public static void setBannerAppListener(BannerAppListener listener) {
		bannerAppListener = listener;
	}

	public static void setBannerListener(BannerListener l) {
		if (bannerAppListener != null) bannerAppListener.setBannerListener(l);
	}



	public static void setUserInfo(String userInfo) {
		if (userInfoAppListener != null) userInfoAppListener.setUserInfo(userInfo);
	}

	public static void setUserInfoAppListener(UserInfoAppListener listener) {
		userInfoAppListener = listener;
	}

	public static void disableAd(String gameObject, String methodName) {
		if (disableAdAppListener != null) {
			// Wraps the object and method names in a callback, so the implementation's result
			// reaches Unity as "success" or "Error: " plus the message.
			DisableAdListener l = new DisableAdCallback(gameObject, methodName);
			disableAdAppListener.disableAd(l);
		} else {
			// Without an implementation, the game object receives this text directly, without the
			// "Error: " prefix that DisableAdCallback adds.
			sendUnityMessage(gameObject, methodName, "DisableAdAppListener not set");
		}
	}

	public static boolean isAdDisabled() {
		return disableAdAppListener != null && disableAdAppListener.isAdDisabled();
	}
	public static void disableAd(DisableAdListener l) {
		if (disableAdAppListener != null) {
			disableAdAppListener.disableAd(l);
		} else {
			// The listener must be non-null here, because onError is called on it directly.
			l.onError("DisableAdAppListener not set");
		}
	}
	public static void setDisableAdAppListener(DisableAdAppListener listener) {
		disableAdAppListener = listener;
	}



	// Calls UnityPlayer.UnitySendMessage through reflection
	static void sendUnityMessage(String gameObject, String methodName, String message) {
		// A null or empty object or method name drops the message quietly, before any reflection
		// happens.
		if (TextUtil.isEmpty(gameObject) || TextUtil.isEmpty(methodName)) return;
		Logger.debug(TAG, "Call Unity method '" + methodName + "' on '" + gameObject + "' gameObject with message '" + message + "'");
		try {
			// Reflection lets this class load without the Unity player library. A missing class or
			// method is caught and logged below instead of being thrown to the caller.
			Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
			Method m = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
			// UnitySendMessage is static, so invoke receives a null target.
			m.invoke(null, gameObject, methodName, message);
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	static String buildEventMessage(AdType bannerType, AdEventType eventType) {
		// For example, (AdType.banner, AdEventType.imp) gives a JSON object with bannerType
		// "banner", event "imp" and no data key.
		return buildEventJson(bannerType, eventType, null);
	}

	private static String buildEventJson(AdType bannerType, AdEventType event, JSONObject data) {
		JSONObject json = null;
		try {
			// The object is created before any put, so if a JSONException occurs, the partly
			// filled object is still returned rather than null.
			json = new JSONObject();
			json.put("bannerType", bannerType.name());
			json.put("event", event.name());
			if (data != null) json.put("data", data);
		} catch (JSONException e) {
			Logger.logException(TAG, e);
		}
		return json.toString();
	}
}
