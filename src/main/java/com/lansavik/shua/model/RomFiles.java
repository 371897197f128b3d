package com.lansavik.shua.model;

/**
 * Where a ROM's files go on the storage.
 */
public class RomFiles {

	public static String getSavePath(Rom rom) {
		return SimpleRom.getRomSavePath(rom);
	}
}
