package com.lansavik.shua.model;

import z.hol.model.SimpleFile;

/**
 * The ROM chosen for flashing, under the flash screens' name: SelectedRom. Its path is the local
 * file, or for a ROM from the online list the file that its download saves.
 */
public class RomFile extends SelectedRom {
	private static final long serialVersionUID = 1L;

	public RomFile(String name, String path) {
		super(name, path);
	}

	public RomFile(String name, SimpleFile onlineRom) {
		super(name, onlineRom);
	}

	public String getPath() {
		return isOnlineRom() ? getOnlineFile().getFileSavePath() : getLocation();
	}
}
