package com.lansavik.shua.ui;

/**
 * Tries the recovery and the flash again after they failed.
 */
class RetryStep extends SafeStep {

	RetryStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.postStep(activity.safeStep, 0);
	}
}
