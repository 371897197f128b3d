package com.lansavik.general.utils;

/**
 * CpuUtilsEx with the core count and the frequency range of cpu0.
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
