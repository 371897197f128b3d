package com.lansavik.shua.model;

import android.database.Cursor;

import java.io.File;

/**
 * A zip file on storage as the ROM explorer lists it: FileEntry under the explorer's names.
 */
public class LocalZipFile extends FileEntry {

	public LocalZipFile(File f) {
		super(f);
	}

	public String getModifyDateText() {
		return getFormatedModifed();
	}

	public String getSizeText() {
		return getFormatedSize();
	}

	public boolean isDirectory() {
		return isDirectory;
	}

	/** The file named by the cursor's path column (1), or null when it is gone. */
	public static LocalZipFile fromCursor(Cursor c) {
		String path = c.getString(1);
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				return new LocalZipFile(file);
			}
		}
		return null;
	}
}
