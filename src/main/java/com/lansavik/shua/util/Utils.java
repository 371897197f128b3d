package com.lansavik.shua.util;

import android.content.Context;

import z.hol.utils.android.PkgUtils;
import z.hol.utils.file.FileUtilsEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Utils {

	/** current of total in percent, 0 when total is not positive. */
	public static int computePercent(int total, int current) {
		return total <= 0 ? 0 : (int) (current * 100L / total);
	}

	/**
	 * The file's text in the given charset (UTF-8 when null), or null when it can't be read.
	 */
	public static String file2String(File file, String charset) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return FileUtilsEx.readTextFile(file, 0, charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Writes content (UTF-8) to path, replacing the file and making its folder if needed. */
	public static void string2File(String content, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			FileUtilsEx.stringToStream(content, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** This app's version code, or 0 when the package can't be read. */
	public static int getVersionCode(Context context) {
		return PkgUtils.getVersionCode(context);
	}

	/** Hands the hidden string on as it is: it decodes nothing (see engine.FlushUtils). */
	public static String getString(String hidden) {
		return com.lansavik.shua.engine.FlushUtils.getString(hidden);
	}

	/** Makes the file runnable and writable for all, as root, through the app's shared shell. */
	public static void getChmod(String path) {
		com.lansavik.shua.engine.FlushUtils.getChmod(com.lansavik.shell.SingleShellCompat.getInstance(), path);
	}

	/** Whether a file is at the path (false for null). */
	public static boolean isFileExist(String path) {
		return FileUtils.exists(path);
	}

	/** text with each character that a file name can't hold (path separators, :*?"<>|, spaces) replaced. */
	public static String filterChars(String text, String replacement) {
		return text.replaceAll("[\\\\/:*?\"<>|\\s]", replacement);
	}

	/**
	 * Parses a formatted size such as "12.5 MB", "800KB" or "1024" (bytes) into bytes; throws
	 * NumberFormatException when the number can't be read.
	 */
	public static long formateSizeToSize(String formatted) {
		String s = formatted.trim().toUpperCase(java.util.Locale.US);
		String[] units = {"TB", "GB", "MB", "KB", "B"};
		long factor = 1;
		for (int i = 0; i < units.length; i++) {
			if (s.endsWith(units[i])) {
				s = s.substring(0, s.length() - units[i].length()).trim();
				factor = 1L << (10 * (units.length - 1 - i));
				break;
			}
		}
		return (long) (Double.parseDouble(s) * factor);
	}

	/** Whether the external storage is mounted and has at least size bytes free. */
	public static boolean isEnoughSD(long size) {
		if (!StorageUtils.isSdCardMounted()) {
			return false;
		}
		return android.os.Environment.getExternalStorageDirectory().getUsableSpace() >= size;
	}

	/** True when a network is connected; otherwise tells the user so and returns false. */
	public static boolean checkNetwork(android.app.Activity activity) {
		if (com.lansavik.general.utils.NetworkUtils.isNetworkConnected(activity)) {
			return true;
		}
		android.widget.Toast.makeText(activity, com.lansavik.shua.R.string.toast_check_network, android.widget.Toast.LENGTH_SHORT).show();
		return false;
	}
}
