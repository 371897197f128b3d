package com.common.util;

import com.brivetec.tools.FileHelper;

import java.io.File;

public class FileUtil {
	/**
	 * Copies src over dest; returns whether it was copied.
	 */
	public static boolean copy(File src, File dest) {
		return FileHelper.copyFile(src, dest, true);
	}
}
