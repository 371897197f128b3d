package com.lansavik.shua.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * What the ROM explorer lists: visible folders, and zip files of a ROM's size (over 40 MB).
 */
class RomFileFilter implements FileFilter {

	static final long MIN_ROM_SIZE = 40 * 1024 * 1024;

	private final RomExplorerActivity activity;

	RomFileFilter(RomExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		if (file.isHidden()) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}
		return isRom(file);
	}

	/** A zip of a ROM's size (over 40 MB). */
	static boolean isRom(File file) {
		return RomExplorerActivity.hasExtension(file.getName(), "zip") && file.length() > MIN_ROM_SIZE;
	}
}
