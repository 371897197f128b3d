package com.b.b;

import android.content.Context;

import com.lansavik.general.utils.NetworkUtils;

import z.hol.utils.file.FileUtils;

/**
 * Network and storage facts (the names are the ones the callers use).
 */
public class e {

	/**
	 * The active network: 0 when not connected, else non-zero (NetworkUtils.getNetworkType).
	 */
	public static int a(Context context) {
		return NetworkUtils.getNetworkType(context);
	}

	/**
	 * The external storage (sd card) root path.
	 */
	public static String a() {
		return FileUtils.getSdcardPath();
	}
}
