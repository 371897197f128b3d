package com.lansavik.shua.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import java.io.FileInputStream;

import z.hol.shellandroid.Shell;

/**
 * Flash helpers: hidden strings, modes of the flash tools, unpacking of the tools archive.
 */
public class FlushUtils {

	/** Hands the hidden string on as it is: it decodes nothing. */
	public static String getString(String hidden) {
		return hidden;
	}

	/** Makes the file (or folder) readable, writable and runnable for all, as root. */
	public static int getChmod(Shell shell, String path) {
		return shell.exec(true, "chmod 777 " + path);
	}

	/** Unpacks every file of the zip into dir; false when the zip can't be read. */
	public static boolean unZipFlush(Context context, String zip, String dir) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zip));
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (!out.getCanonicalPath().startsWith(new File(dir).getCanonicalPath())) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					copy(in, os, buf);
				} finally {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
