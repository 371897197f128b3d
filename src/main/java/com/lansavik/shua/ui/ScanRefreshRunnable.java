package com.lansavik.shua.ui;

/**
 * Reloads RomExplorerActivity2's list when the ROM folder or the media scan reports a change.
 */
class ScanRefreshRunnable implements Runnable {

	private final RomExplorerActivity2 activity;

	ScanRefreshRunnable(RomExplorerActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.loadFiles();
		}
	}
}
