package com.lansavik.general.utils;

/**
 * OSUtils with getKernelVersion for the kernel version.
 */
public class SystemInfoUtils extends OSUtils {
	public static String getKernelVersion() {
		return getKernalVersion();
	}
}
