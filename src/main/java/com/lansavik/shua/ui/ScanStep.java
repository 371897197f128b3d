package com.lansavik.shua.ui;

/**
 * The safety scan of the ROM.
 */
class ScanStep extends FlushStep {

	ScanStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.resumeStepPending = false;
		activity.stepImage.setStep(1);
		activity.startQqScan();
	}
}
