package com.lansavik.general.utils;

/**
 * Formats a file size with Formatter.formatFileSize and the English units.
 */
public class SizeFormatter extends Formatter {
	public static String format(long size, boolean precise) {
		return formatFileSize(size, precise, null);
	}
}
