package com.lansavik.general.utils;

/**
 * OSUtils under the names its callers use.
 */
public class SystemInfoUtils extends OSUtils {
	public static String getKernelVersion() {
		return getKernalVersion();
	}
}
