package com.lansavik.shua.model;

import java.io.Serializable;

/**
 * The ROM that the list hands to the detail screen: the server's ROM entries are parsed as Roms
 * (RomInfo.RomJsonParse), so each one carries the names the detail screen reads.
 */
public class Rom extends RomInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String getVersion() {
		return getVersionName();
	}

	public String getUpdateDate() {
		return getDate();
	}

	/** 1: a shared-disk link that must be resolved first; 2: a direct link. */
	public int getDownloadType() {
		return getUrlType();
	}

	public String[] getScreenshots() {
		return getScreens();
	}

	/** The ROM's introduction text from the server. */
	public static class Introduction {
		public String content;
	}
}
