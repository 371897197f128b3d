package com.lansavik.general.helper;

import android.util.Log;

/**
 * Debug log of the general library, handed on to android.util.Log under the tag "general";
 * enabled when that tag's debug level is (adb shell setprop log.tag.general DEBUG).
 */
public class Logger {
	private static final String TAG = "general";
	private static final Logger sLogger = new Logger();

	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static Logger get() {
		return sLogger;
	}

	public void d(String msg) {
		Log.d(TAG, msg);
	}
}
