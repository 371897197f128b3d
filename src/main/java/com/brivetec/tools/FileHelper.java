package com.brivetec.tools;

import com.lansavik.shua.util.BackupAppUtils;

import java.io.File;
import java.io.IOException;

public class FileHelper {

	/**
	 * Copies src to dest, making dest's folder; an existing dest is replaced only when overwrite
	 * is true. Returns whether dest now holds the copy.
	 */
	public static boolean copyFile(File src, File dest, boolean overwrite) {
		if (!src.isFile() || (dest.exists() && !overwrite)) {
			return false;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			BackupAppUtils.copyFile(src, dest);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
