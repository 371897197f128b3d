package com.lansavik.shua.util;

import com.lansavik.shua.model.FlushData;

/**
 * The flash's config file (JsonConfig) on the SD card: the recovery versions in place and the
 * versions known per recovery key. One shared instance; release saves and drops it.
 */
public class ConfigFile extends JsonConfig {

	private static ConfigFile sInstance;

	public ConfigFile() {
		super(FlushData.LANSAVIK_DIR_SD, DEFAULT_NAME);
	}

	public static synchronized ConfigFile getInstance() {
		if (sInstance == null) {
			sInstance = new ConfigFile();
		}
		return sInstance;
	}

	public static synchronized void release() {
		if (sInstance != null) {
			sInstance.commit();
			sInstance = null;
		}
	}

	/** The value as text, or null when it is not set. */
	public String getValue(String key) {
		return getString(key, null);
	}
}
