package com.lansavik.shua.data.storage;

/**
 * Told by {@link MountMonitor} whether external storage is present and whether it can be written.
 */
public interface MountListener {
	void onStorageStateChanged(boolean mounted, boolean canWrite);
}
