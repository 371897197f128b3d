package com.common.util;

import android.util.Log;

/**
 * Log helper of the common utilities, handed on to android.util.Log.
 */
public class Logger {
	private static final String TAG = "common";

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void print(String msg) {
		Log.i(TAG, msg);
	}
}
