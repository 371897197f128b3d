package com.lansavik.general.utils;

/**
 * Formats a file size with Formatter.formatFileSize and the given units.
 */
public class FileSizeFormatter extends Formatter {
	public static String format(long size, boolean precise, String[] units) {
		return formatFileSize(size, precise, units);
	}
}
