/*
 * Forwards to NetworkUtils.getNetworkType and returns its network type code unchanged for the
 * given context.
 */
package com.common.net;

import android.content.Context;

import com.lansavik.general.utils.NetworkUtils;

public class NetworkHelper {
	/**
	 * 0 without a connection; see NetworkUtils.getNetworkType.
	 */
	public static int getNetworkType(Context context) {
		return NetworkUtils.getNetworkType(context);
	}
}
