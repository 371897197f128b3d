/*
 * Passes a tagged debug message unchanged to android.util.Log.d, with no filtering.
 */
package com.base.log;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
