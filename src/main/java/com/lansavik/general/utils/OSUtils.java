package com.lansavik.general.utils;

import java.io.File;
import java.io.IOException;

import z.hol.utils.file.FileUtilsEx;

public class OSUtils {
	
	/** Reads the kernel version from /proc/version, or null if it can't be read */
	public static String getKernalVersion() {
		String str = null;
		File procVersion = new File("/proc/version");

		try {
			str = FileUtilsEx.readTextFile(procVersion, 0, null);
		} catch (IOException e) {
			// Failures are only logged; callers must handle a null result.
			e.printStackTrace();
		}
		return str;
	}

}
