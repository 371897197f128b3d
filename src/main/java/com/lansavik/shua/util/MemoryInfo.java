package com.lansavik.shua.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory as ActivityManager reports it.
 */
public class MemoryInfo {

	/**
	 * { available bytes, total bytes }.
	 */
	public static long[] getMemoryStatus(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return new long[] { info.availMem, info.totalMem };
	}
}
