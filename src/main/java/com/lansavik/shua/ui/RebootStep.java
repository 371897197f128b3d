package com.lansavik.shua.ui;

/**
 * The script is in place: reboots into recovery, which flashes the ROM.
 */
class RebootStep extends FlushStep {

	RebootStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.stepImage.setStep(3);
		activity.reboot();
	}
}
