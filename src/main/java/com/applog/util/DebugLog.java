/*
 * Hands a tagged debug message straight to android.util.Log.d, unchanged.
 */
package com.applog.util;

import android.util.Log;

public class DebugLog {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
