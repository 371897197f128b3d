package com.lansavik.shua.helper;

import android.content.Context;

/**
 * Rescans a storage path for zips (the file index before API 11, else the media scanner): a
 * caller of ZipSearchHepler.
 */
public class MediaScanHelper {

	private static MediaScanHelper instance;

	public static synchronized MediaScanHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MediaScanHelper();
		}
		return instance;
	}

	public void scan(Context context, String path) {
		ZipSearchHepler.scanFile(context, path);
	}
}
