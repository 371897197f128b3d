package com.lansavik.shua.model;

import java.io.File;

/**
 * A file or folder in the ROM explorer: a FileEntry read by its path.
 */
public class FileBean extends FileEntry {

	public FileBean(File f) {
		super(f);
	}

	public String getPath() {
		return path;
	}
}
