package com.lansavik.shua.core.monitor;

/**
 * Hears the SD card come and go.
 */
public interface MountListener {
	void onMountChanged(boolean mounted);
}
