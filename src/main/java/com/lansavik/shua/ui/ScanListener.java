package com.lansavik.shua.ui;

import com.lansavik.shua.core.monitor.MountListener;

/**
 * The SD card went away during the wizard: wait for it.
 */
class ScanListener implements MountListener {

	private final FlushActivity activity;

	ScanListener(FlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMountChanged(boolean mounted) {
		if (!mounted && !activity.loopEnabled) {
			activity.postStep(activity.waitStep, 0);
		}
	}
}
