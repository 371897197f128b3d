package com.lansavik.shua.ui;

/**
 * The scan found the ROM safe: on to the recovery.
 */
class ScanCompleteRunnable implements Runnable {

	private final FlushActivity activity;

	ScanCompleteRunnable(FlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.postStep(activity.safeStep, 0);
	}
}
