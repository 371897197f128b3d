package com.lansavik.shua.ui;

import z.hol.utils.ThreadUtils;

/**
 * After a safe scan: downloads the recovery when the one in place doesn't fit this ROM, then
 * flashes. Waits for the SD card when the recovery config can't be read.
 */
class SafeStep extends FlushStep {

	SafeStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.stepController = this;
		activity.container.showChild(0);
		activity.stepImage.setStep(2);
		if (!activity.loadRecoveryInfo()) {
			activity.postStep(activity.waitStep, 0);
			return;
		}
		activity.loadRecoveryHash();
		if (activity.needRecoveryUpdate()) {
			activity.startDownloadTask(activity.recoveryHash);
		} else {
			activity.startFlushTask();
		}
	}

	@Override
	void abort() {
		ThreadUtils.cancelAsyncTask(activity.downloadTask);
		activity.cancelFlushTask();
	}
}
