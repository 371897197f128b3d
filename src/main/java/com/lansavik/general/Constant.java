/*
 * Shared constants for the app's external-storage directory, SD card check results and time units,
 * plus a helper that creates the app directory.
 */
package com.lansavik.general;

import android.os.Environment;

import java.io.File;

import z.hol.utils.file.FileUtils;

public class Constant {
	public static final String SDCARD = FileUtils.getSdcardPath();
	public static final String APP_DIR = "lansavik";

	public static final String ANDROID_ASSET = "android_asset";

	/**
	 * APP_PATH ends with a separator, while createAppDirIfNeeded builds the same path without one.
	 */
	public static final String APP_PATH = SDCARD + File.separator + APP_DIR + File.separator;

	public static final int SDCARD_CHECK_UNMOUNTED = 0;
	public static final int SDCARD_CHECK_INSUFFICIENT = 1;
	public static final int SDCARD_CHECK_OK = 2;

	public static final String THEME_BINARY_SUFFIX = ".anall";

	public static boolean createAppDirIfNeeded() {
		// Only the unmounted state returns early; any other state still goes on to the exists and
		// mkdir checks.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
			return false;
		}
		File dir = new File(SDCARD + File.separator + APP_DIR);
		if (dir.exists()) {
			return true;
		}
		// mkdir creates only the last path level, so this returns false if SDCARD itself is
		// missing or creation fails.
		return dir.mkdir() ? true : false;
	}

	public static interface Time {
		public static final long SECOND = 1000;
		public static final long MINUTES = 60 * SECOND;
		public static final long HOUR = 60 * MINUTES;
		/**
		 * All values are in milliseconds, so DAY is 86,400,000.
		 */
		public static final long DAY = 24 * HOUR;
	}
}
