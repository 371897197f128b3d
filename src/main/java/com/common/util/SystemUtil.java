package com.common.util;

import android.content.Context;

import com.brivetec.tools.MachineUtil;
import com.lansavik.general.utils.NetworkUtils;

public class SystemUtil {
	/**
	 * The external storage path, or null when it isn't mounted.
	 */
	public static String getSdcardPath() {
		return MachineUtil.getSDPath();
	}

	/**
	 * 0 without a connection; see NetworkUtils.getNetworkType.
	 */
	public static int getNetworkType(Context context) {
		return NetworkUtils.getNetworkType(context);
	}
}
