package com.lansavik.shua.model;

import java.io.File;

/**
 * A ROM zip found in the ROM folder (its path is the field path).
 */
public class RomItem extends FileBean {

	public RomItem(File f) {
		super(f);
	}
}
