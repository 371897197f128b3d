package com.common.log;

import android.util.Log;

/**
 * Debug log of the common library, handed on to android.util.Log under the tag "common".
 */
public class Logger {
	private static final String TAG = "common";

	/**
	 * True when the tag's debug level is enabled (adb shell setprop log.tag.common DEBUG).
	 */
	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
