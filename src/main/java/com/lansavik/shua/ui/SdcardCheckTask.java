package com.lansavik.shua.ui;

/**
 * Checks every second whether the SD card is back; then starts the wizard over.
 */
class SdcardCheckTask implements Runnable {

	private final FlushActivity activity;
	private int checks;

	SdcardCheckTask(FlushActivity activity) {
		this.activity = activity;
	}

	void reset() {
		checks = 0;
	}

	@Override
	public void run() {
		if (!activity.loopEnabled) {
			return;
		}
		checks++;
		if (activity.app.isRecoveryReady()) {
			activity.loopEnabled = false;
			activity.container.showChild(0);
			activity.postStep(new RestoreStep(activity), 0);
		} else {
			activity.handler2.postDelayed(this, 1000);
		}
	}
}
