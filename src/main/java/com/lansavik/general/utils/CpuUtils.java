package com.lansavik.general.utils;

/**
 * CpuUtilsEx under the names its callers use.
 */
public class CpuUtils extends CpuUtilsEx {
	public static int getCoreCount() {
		return getNumCores();
	}

	/**
	 * {min, max} frequency of cpu0 in kHz.
	 */
	public static long[] getFrequencyRange() {
		return getDefaultCpuFreq();
	}
}
