/*
 * Thin pass-through to Android's Log at debug and error levels.
 */
package com.ads.util;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logException(String tag, Throwable e) {
		// String.valueOf turns a null message into "null"; the stack trace is logged alongside.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
