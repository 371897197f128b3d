package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/**
 * The SD card is gone: stops the steps and waits for it (SdcardCheckTask), then starts over.
 */
class WaitStep extends FlushStep {

	WaitStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.stopFlush();
		activity.waitTip.setText(R.string.flush_wait_sdcard);
		activity.container.showChild(3);
		activity.loopEnabled = true;
		activity.stepHandler.removeCallbacks(activity.loopStep);
		activity.stepHandler.post(activity.loopStep);
	}
}
