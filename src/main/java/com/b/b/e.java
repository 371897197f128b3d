package com.b.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Network and storage facts (the names are the ones the callers use).
 */
public class e {

	/**
	 * The active network: 0 when not connected, else 1 for wifi, 2 for mobile, 3 for another.
	 */
	public static int a(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return 1;
		case ConnectivityManager.TYPE_MOBILE:
			return 2;
		default:
			return 3;
		}
	}

	/**
	 * The external storage (sd card) root path.
	 */
	public static String a() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
