package com.lansavik.general.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

import z.hol.utils.file.FileUtilsEx;

public class CpuUtilsEx {
	/**
	 * Counts entries named cpu plus digits under the sysfs cpu directory; if listing throws or
	 * listFiles returns null, the result is 1.
	 */
	public static int getNumCores() {
		try {
			//Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			//Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			//Return the number of cores (virtual CPU devices)
			return files.length;
		} catch(Exception e) {
			return 1;
		}
	}

	public static long[] getDefaultCpuFreq() {
		return getCpuFreq(0);
	}

	/**
	 * Returns {min, max, 0}: min and max as read from sysfs (the current frequency is not read, the
	 * third slot is always 0); each value that cannot be read or parsed stays 0, and failures are
	 * only logged.
	 */
	public static long[] getCpuFreq(int cpuNum) {
		File cpuDir = new File("/sys/devices/system/cpu/cpu"+cpuNum+"/cpufreq");
		File cpuinfoMaxFreqFile = new File(cpuDir, "cpuinfo_max_freq");
		File cpuinfoMinFreqFile = new File(cpuDir, "cpuinfo_min_freq");
		long maxFreq = 0;
		long minFreq = 0;
		long curFreq = 0;
		try {
			String maxFreqStr = FileUtilsEx.readTextFile(cpuinfoMaxFreqFile, 0, null);
			maxFreq = Long.valueOf(maxFreqStr.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String minFreqStr = FileUtilsEx.readTextFile(cpuinfoMinFreqFile, 0, null);
			minFreq = Long.valueOf(minFreqStr.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new long[]{minFreq, maxFreq, curFreq};
	}
	
	private static class CpuFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			//Check if filename is "cpu", followed by one or more digits
			return Pattern.matches("cpu[0-9]+", pathname.getName());
		}      
	}
}
