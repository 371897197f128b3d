/*
 * Reports the connection state as the unchanged network type code from
 * NetworkUtils.getNetworkType.
 */
package com.common.util;

import android.content.Context;

import com.lansavik.general.utils.NetworkUtils;

public class NetState {
	/**
	 * 0 without a connection; see NetworkUtils.getNetworkType.
	 */
	public static int getConnectionState(Context context) {
		return NetworkUtils.getNetworkType(context);
	}
}
