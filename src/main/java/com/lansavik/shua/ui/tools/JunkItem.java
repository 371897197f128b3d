package com.lansavik.shua.ui.tools;

import java.io.File;

/**
 * A piece of junk on storage: an app's cache folder or a leftover APK, with its size.
 */
class JunkItem {

	final String name;
	final File file;
	final long size;

	JunkItem(String name, File file) {
		this(name, file, sizeOf(file));
	}

	/** With the size already measured by {@link #sizeOf(File)}. */
	JunkItem(String name, File file, long size) {
		this.name = name;
		this.file = file;
		this.size = size;
	}

	/**
	 * Deletes the file, or the folder with all it holds; true when nothing of it is left.
	 */
	boolean delete() {
		deleteTree(file);
		return !file.exists();
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}
}
