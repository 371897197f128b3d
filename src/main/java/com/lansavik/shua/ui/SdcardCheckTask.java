package com.lansavik.shua.ui;

/**
 * Checks every second whether the SD card is back; then starts the wizard over.
 */
class SdcardCheckTask implements Runnable {

	private final FlushActivity activity;

	SdcardCheckTask(FlushActivity activity) {
		this.activity = activity;
	}

	/** Nothing to reset: the check keeps no count. FlushActivity's onResume still calls it. */
	void reset() {
	}

	@Override
	public void run() {
		if (!activity.loopEnabled) {
			return;
		}
		if (activity.app.isRecoveryReady()) {
			activity.loopEnabled = false;
			activity.container.showChild(0);
			activity.postStep(activity.restoreStep, 0);
		} else {
			activity.stepHandler.postDelayed(this, 1000);
		}
	}
}
