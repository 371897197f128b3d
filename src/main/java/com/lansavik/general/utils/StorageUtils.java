package com.lansavik.general.utils;

import android.os.StatFs;

public class StorageUtils {
	/**
	 * {available bytes, total bytes} of the file system holding path; {0, 0} when it can't be
	 * read.
	 */
	public static long[] getSpace(String path) {
		try {
			StatFs fs = new StatFs(path);
			return new long[]{fs.getAvailableBytes(), fs.getTotalBytes()};
		} catch (RuntimeException e) {
			return new long[]{0, 0};
		}
	}
}
