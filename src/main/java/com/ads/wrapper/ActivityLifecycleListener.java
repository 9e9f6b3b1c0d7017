/*
 * Activity lifecycle callbacks; AdWrapper forwards each of its same-named calls, with the same
 * arguments, to every registered listener in registration order.
 */
package com.ads.wrapper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

interface ActivityLifecycleListener {
	void onCreate(Activity activity, Bundle savedInstanceState);
	void onStart(Activity activity);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onRestart(Activity activity);
	void onDestroy(Activity activity);
	void onConfigurationChanged(Activity activity, Configuration newConfig);
}
