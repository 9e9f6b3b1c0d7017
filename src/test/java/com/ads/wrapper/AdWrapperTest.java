/*
 * Runs the ad wrapper inside Robolectric activities and checks what it loads, shows and reports by
 * reading captured log lines. The log tags used are MoPubView, MoPubInterstitial, UnityPlayer and
 * the wrapper's own tag, and the order of entries under each tag is part of what is asserted.
 * Static fields outlive a single test in one JVM. For that reason the @Before step clears the
 * wrapper singleton, the preloader's timing flags and the Game listeners before every test. The
 * tests cover banner placement, the interstitial delay, reloading after a failure, keyword
 * targeting and the calls a game makes through AdEvents.
 */
package com.ads.wrapper;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.events.AdEvents;
import com.ads.util.BannerContainer;
import com.fensalia.makeme.activities.AddTextActivity;
import com.fensalia.makeme.activities.MainActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdWrapperTest {

	/**
	 * User profile JSON that a game would pass to setUserInfo. The expected keywords are built
	 * from its age, gender and marital status, and the birthday does not appear in them.
	 */
	private static final String USER = "{\"age\":\"30\",\"gender\":\"female\",\"marital_status\":\"single\",\"birthday\":\"1996-01-01\"}";

	@Before
	public void newProcess() throws Exception {
		// Clears the private static singleton by reflection so that getInstance builds a new
		// wrapper for this test. Without this, a wrapper bound to an earlier test's activity would
		// carry over.
		Field instance = AdWrapper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Puts back the sixty-second show delay, which a test may have set to zero, and clears the
		// pending-show flags and the timer left by an earlier test.
		AdsPreloader.showDelayMillis = 60000;
		AdsPreloader.forceShowPending = AdsPreloader.exitShowPending = false;
		AdsPreloader.delayTimer = null;
		// Removing Game for both ad types keeps a registration made in another test from adding
		// messages to the logs checked here.
		for (String type : new String[] { "banner", "interstitial" }) AdEvents.removeAdListener("Game", type);
	}

	/**
	 * Gathers the message text of every entry under one tag, in the order logged, so that a whole
	 * sequence can be compared as one list string.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/**
	 * Expects the BannerContainer to be the last child of the content view and the MoPubView to be
	 * its first child. The casts fail if the layout differs.
	 */
	private static MoPubView banner(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		BannerContainer container = (BannerContainer) content.getChildAt(content.getChildCount() - 1);
		return (MoPubView) container.getChildAt(0);
	}

	/**
	 * Advances the main looper's clock by the given seconds and runs work posted within that span,
	 * which is what moves the show-delay countdown forward.
	 */
	private static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
	}

	@Test
	public void bannerFollowsStartedActivitiesUntilNoneIsLeft() {
		// Only create runs here, so both listeners are registered before start and resume load the
		// banner, and both receive its impression.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(AdEvents.addAdListener("Game", "banner"));
		assertTrue(AdEvents.addAdListener("Other", "banner"));
		main.start().resume();
		MoPubView banner = banner(main.get());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// On the default phone configuration the 320x50 unit is used, placed at bottom centre. A
		// non-zero rule value means that rule is set.
		assertEquals(320, params.width);
		assertEquals(50, params.height);
		assertNotEquals(0, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
		assertNotEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals("[loadAd unit=makeme-banner-320x50 keywords=null]", log("MoPubView").toString());
		// Other is removed after the impression, so the click that follows reaches Game alone,
		// while the impression before it went to both listeners.
		assertTrue(AdEvents.removeAdListener("Other", "banner"));
		banner.performClick();
		String imp = ".onAdEvent({\"bannerType\":\"banner\",\"event\":\"imp\"})";
		assertEquals("[Game" + imp + ", Other" + imp + ", Game.onAdEvent({\"bannerType\":\"banner\",\"event\":\"click\"})]",
				log("UnityPlayer").toString());
		assertEquals(320, AdEvents.getBannerWidth());
		assertEquals(50, AdEvents.getBannerHeight());

		// The same MoPubView object turns up in the second activity, and no second loadAd is
		// logged.
		ActivityController<AddTextActivity> second = Robolectric.buildActivity(AddTextActivity.class).setup();
		assertSame(banner, banner(second.get()));
		// The banner is destroyed only after both activities have stopped, so the log shows one
		// load followed by one destroy.
		main.pause().stop();
		second.pause().stop();
		assertEquals("[loadAd unit=makeme-banner-320x50 keywords=null, destroy unit=makeme-banner-320x50]", log("MoPubView").toString());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletGetsLeaderboard() {
		// The xlarge qualifier makes the device count as a tablet, so the 728x90 leaderboard unit
		// is chosen.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(728, AdEvents.getBannerWidth());
		assertEquals(90, AdEvents.getBannerHeight());
		assertEquals("[loadAd unit=makeme-banner-728x90 keywords=null]", log("MoPubView").toString());
	}

	@Test
	public void interstitialWaitsSixtySecondsOfResumedTime() {
		// setup runs create, start and resume, so the interstitial load and the sixty-second
		// countdown both begin at once.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("[load unit=makeme-interstitial keywords=null]", log("MoPubInterstitial").toString());
		assertTrue(log("AMLOG-wrapperiv-iw").contains("Interstitial can show after 60 seconds"));
		// Thirty seconds pass while resumed and sixty while paused. Only the resumed time is
		// expected to count against the delay.
		idle(30);
		main.pause();
		idle(60);
		main.resume();
		// the paused minute did not count: the last tick, at 30 s, left 29.x s
		assertTrue(log("AMLOG-wrapperiv-iw").contains("Interstitial can show after 29 seconds"));
		// Thirty-one more resumed seconds use up the 29.x that were left, so the next resume shows
		// the interstitial.
		idle(31);
		main.pause().resume();
		assertTrue(log("AMLOG-wrapperiv-iw").contains("Show Interstitial"));
		// the stand-in is dismissed at once: the ad loads again and the delay starts again
		String load = "load unit=makeme-interstitial keywords=null";
		// After a show, the interstitial loads again, so the sequence is load, show, load.
		assertEquals("[" + load + ", show unit=makeme-interstitial, " + load + "]", log("MoPubInterstitial").toString());
		main.pause().resume();
		// Only the last line is checked, because the same sixty-second message was already logged
		// at the start.
		assertEquals("Interstitial can show after 60 seconds", log("AMLOG-wrapperiv-iw").get(log("AMLOG-wrapperiv-iw").size() - 1));

		// The forced show is logged even though the delay has only just restarted.
		AdEvents.showMandatoryInterstitial();
		assertTrue(log("AMLOG-wrapperiv-iw").contains("Force show Interstitial"));
		// a ready exit interstitial closes the app once it is dismissed
		AdEvents.showInterstitialOnExit();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void failedInterstitialLoadsAgainWhileAnActivityIsStarted() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// A second preloader built on the running wrapper is handed a NO_FILL failure directly.
		// While an activity is started, the test expects it to load again and become ready.
		AdWrapper host = AdWrapper.getInstance(main.get());
		AdsPreloader preloader = new AdsPreloader(host, main.get());
		new MoPubInterstitialEventListener(preloader).onInterstitialFailed(preloader.interstitial, MoPubErrorCode.NO_FILL);
		assertTrue(preloader.interstitial.isReady());

		// Once the activity has stopped, the same failure leaves the new preloader's interstitial
		// not ready.
		main.pause().stop();
		preloader = new AdsPreloader(host, main.get());
		new MoPubInterstitialEventListener(preloader).onInterstitialFailed(preloader.interstitial, MoPubErrorCode.NO_FILL);
		assertFalse(preloader.interstitial.isReady());
	}

	@Test
	public void unityGameDrivesAdsThroughAdEvents() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		// The interstitial registration succeeds, while video is refused, as the false return
		// shows.
		assertTrue(AdEvents.addAdListener("Game", "interstitial"));
		assertFalse(AdEvents.addAdListener("Game", "video"));
		// Text that is not JSON, arriving after valid JSON, is expected to leave the earlier
		// targeting in place: the keywords below still come from USER.
		AdEvents.setUserInfo(USER);
		AdEvents.setUserInfo("not json");
		// start triggers both the banner load and the interstitial load, each carrying the
		// keywords built from the profile.
		main.start();
		assertEquals("[loadAd unit=makeme-banner-320x50 keywords=m_age:30,m_gender:female,m_marital:single]", log("MoPubView").toString());
		assertEquals("[load unit=makeme-interstitial keywords=m_age:30,m_gender:female,m_marital:single]", log("MoPubInterstitial").toString());
		// The Updater call comes after the Game event in the log, so a listener set after the ad
		// loaded still hears about it.
		assertTrue(AdEvents.setInterstitialListener("Updater"));
		String loaded = "Game.onAdEvent({\"bannerType\":\"interstitial\",\"event\":\"loaded\"})";
		assertEquals("[" + loaded + ", Updater.onInterstitialLoaded()]", log("UnityPlayer").toString());

		// newScene starts the sixty-second delay.
		AdEvents.newScene();
		assertTrue(log("AMLOG-wrapperiv-iw").contains("Interstitial can show after 60 seconds"));
		// With the delay at zero, pauseScene shows the interstitial and Game receives an imp
		// event.
		AdsPreloader.showDelayMillis = 0;
		AdEvents.pauseScene();
		assertTrue(log("UnityPlayer").contains("Game.onAdEvent({\"bannerType\":\"interstitial\",\"event\":\"imp\"})"));
		// With both listeners removed and the delay again at zero, applicationInactive adds no
		// game message. The second show line proves the interstitial was still shown.
		assertTrue(AdEvents.removeAdListener("Game", "interstitial"));
		AdEvents.removeInterstitialListener();
		AdsPreloader.showDelayMillis = 0;
		// This count of game messages so far is also the index of the next one, which the
		// disableAd check reads.
		int messages = log("UnityPlayer").size();
		AdEvents.applicationInactive();
		assertEquals(messages, log("UnityPlayer").size());
		assertEquals(2, Collections.frequency(log("MoPubInterstitial"), "show unit=makeme-interstitial"));

		// disableAd answers through the named callback with success, yet isAdDisabled still
		// returns false afterwards.
		AdEvents.disableAd("Game", "onDisabled");
		assertEquals("Game.onDisabled(success)", log("UnityPlayer").get(messages));
		assertFalse(AdEvents.isAdDisabled());
		// An exit interstitial that is ready finishes the activity here too.
		AdEvents.showInterstitialOnExit();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void keywordsLeaveOutBadAgeAndGender() throws Exception {
		// An unreadable age or gender is written as an empty value, while marital status passes
		// through. JSON missing the other fields is expected to throw JSONException.
		TargetingInfo info = new TargetingInfo();
		info.parseJson("{\"age\":\"old\",\"gender\":\"robot\",\"marital_status\":\"married\",\"birthday\":\"\"}");
		assertEquals("m_age:,m_gender:,m_marital:married", info.toKeywords());
		try {
			info.parseJson("{\"age\":\"30\"}");
			fail();
		} catch (JSONException expected) {
		}
	}
}
