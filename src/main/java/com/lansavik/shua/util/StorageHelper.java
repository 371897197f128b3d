package com.lansavik.shua.util;

import android.content.Context;
import android.os.Environment;

import com.lansavik.general.utils.StorageUtils;

/**
 * Space of the device's partitions.
 */
public class StorageHelper {
	/** {available bytes, total bytes} of the system partition. */
	public static long[] getSystemSpace(Context context) {
		return StorageUtils.getSpace(Environment.getRootDirectory().getPath());
	}
}
