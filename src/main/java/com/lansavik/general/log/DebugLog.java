package com.lansavik.general.log;

import android.util.Log;

/**
 * Debug log, handed on to android.util.Log under the tag "DebugLog"; enabled when that tag's
 * debug level is (adb shell setprop log.tag.DebugLog DEBUG).
 */
public class DebugLog {
	private static final String TAG = "DebugLog";
	private static final DebugLog sLogger = new DebugLog();

	public static boolean isEnabled() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static DebugLog getLogger() {
		return sLogger;
	}

	public void debug(String msg) {
		Log.d(TAG, msg);
	}
}
