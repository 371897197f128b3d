/*
 * Sorts the active network into one of three kinds through ConnectivityManager; the connection
 * checks build on getNetworkType, and the settings helpers start the system's wireless settings
 * screen from any kind of Context.
 */
package com.lansavik.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtils {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/**
	 * TYPE_NONE without a connected network, TYPE_WIFI on Wi-Fi, TYPE_MOBILE on any other network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service, cm is null and the case is handled like having no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but isn't connected yet, e.g. still connecting, still counts as
		// TYPE_NONE.
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	public static boolean isNetworkConnected(Context context) {
		return getNetworkType(context) != TYPE_NONE;
	}

	public static boolean isNetworkAvailable(Context context) {
		// Same answer as isNetworkConnected: true on Wi-Fi or any other connected network.
		return isNetworkConnected(context);
	}

	/**
	 * Opens the system's network settings.
	 */
	public static void openNetworkSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Starting an activity from a non-Activity context, such as the application or a service,
		// needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showNetworkSettings(Activity activity) {
		openNetworkSettings(activity);
	}
}
