package com.brivetec.tools;

import android.util.Log;

/**
 * Log helper, handed on to android.util.Log. Calls without a tag log under "brivetec"; d() logs
 * the calling method. Debug() is true when that tag's debug level is enabled
 * (adb shell setprop log.tag.brivetec DEBUG).
 */
public class Logger {
	private static final String TAG = "brivetec";

	public static boolean Debug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void d() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 1) {
			StackTraceElement caller = trace[1];
			Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
		}
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Logs String.format(format, args); a format that doesn't fit its arguments is logged as it is.
	 */
	public static void dd(String format, Object... args) {
		String msg;
		try {
			msg = String.format(format, args);
		} catch (RuntimeException e) {
			msg = format;
		}
		Log.d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void ee(Throwable t) {
		Log.e(TAG, "error", t);
	}

	public static class L {
		public static void e(Throwable t) {
			Log.e(TAG, "error", t);
		}
	}
}
