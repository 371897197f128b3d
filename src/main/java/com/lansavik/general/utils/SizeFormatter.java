package com.lansavik.general.utils;

/**
 * Formatter.formatFileSize with the English units, under the name its callers use.
 */
public class SizeFormatter extends Formatter {
	public static String format(long size, boolean precise) {
		return formatFileSize(size, precise, null);
	}
}
