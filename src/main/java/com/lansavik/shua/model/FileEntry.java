/*
 * Snapshot of one file's metadata, read from java.io.File at construction and not refreshed
 * afterwards. Size is formatted for display lazily, and the time is rendered as "yyyy-MM-dd
 * HH:mm". A factory builds an entry from a cursor row, but only for a file that still exists.
 */
package com.lansavik.shua.model;

import android.database.Cursor;

import com.lansavik.general.utils.Formatter;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 本地文件夹实体
 * 
 * 
 */
public class FileEntry {

	private static final SimpleDateFormat FILE_TIME_FORMATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public String name = null;
	public String path = null;
	public boolean isHidden = false;
	public long size = 0;
	public String formatedSize = null;
	public long lastModifyTime = 0;
	public boolean isDirectory = false;

	public FileEntry(File f) {
		name = f.getName();
		path = f.getAbsolutePath();
		isHidden = f.isHidden();
		// For a missing file, java.io.File reports 0 for both length and last-modified time, so
		// such an entry shows size 0.
		size = f.length();
		lastModifyTime = f.lastModified();
		isDirectory = f.isDirectory();
	}
	
	public FileEntry(String path) {
		File f = new File(path);
		name = f.getName();
		// Keeps the path exactly as given, whereas the File constructor stores the absolute path.
		this.path = path;
		isHidden = f.isHidden();
		size = f.length();
		lastModifyTime = f.lastModified();
		isDirectory = f.isDirectory();
	}

	public boolean isHidden() {
		// A name starting with a dot, such as ".nomedia", counts as hidden even when File.isHidden
		// returned false.
		return isHidden || name.indexOf('.') == 0;
	}

	public String getFormatedSize() {
		if (formatedSize == null) {
			// Formatted once from the stored size and cached, so later changes to size are not
			// reflected.
			formatedSize = Formatter.formatFileSize(size, true, null);
		}
		
		return formatedSize;
	}
	
	public String getFormatedModifed() {
        return FILE_TIME_FORMATE.format(lastModifyTime);
	}

	public static FileEntry fromCursor(Cursor c) {
		FileEntry fe = null;
		// Reads the path from column 1 of the current row. A null path or a file that no longer
		// exists makes this return null, so callers must check the result.
		String path = c.getString(1);
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				fe = new FileEntry(file);
			}
		}
		return fe;
	}
}
