package com.lansavik.shua.util;

import java.io.File;

/**
 * Small file-path helpers.
 */
public class FileUtils {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** The last part of the path ("a.zip" for "/sdcard/rom/a.zip"); null for null. */
	public static String getFileName(String path) {
		return path == null ? null : new File(path).getName();
	}
}
