package com.lansavik.general.utils;

import java.util.Locale;

public class Formatter {
	private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

	/**
	 * Formats a byte count in the largest unit (1024 steps) that keeps it at least 1, e.g. 1536
	 * gives "1.50 KB" when precise and "2 KB" otherwise. units names B, KB, MB, GB, TB in that
	 * order; null takes those English names.
	 */
	public static String formatFileSize(long size, boolean precise, String[] units) {
		if (units == null) {
			units = UNITS;
		}
		double value = size;
		int unit = 0;
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		String number = unit == 0 || !precise ? String.format(Locale.US, "%.0f", value)
				: String.format(Locale.US, "%.2f", value);
		return number + " " + units[unit];
	}
}
