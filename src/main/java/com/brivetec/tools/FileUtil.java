/*
 * Lazily creates one shared instance, whose getInstance ignores the context, and reports whether a
 * path exists; a null path gives false.
 */
package com.brivetec.tools;

import android.content.Context;

import java.io.File;

public class FileUtil {
	private static FileUtil sInstance;

	private FileUtil() {
	}

	public static synchronized FileUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FileUtil();
		}
		return sInstance;
	}

	public boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}
}
