package com.lansavik.general.utils;

/**
 * Formatter.formatFileSize under the name its callers use.
 */
public class FileSizeFormatter extends Formatter {
	public static String format(long size, boolean precise, String[] units) {
		return formatFileSize(size, precise, units);
	}
}
