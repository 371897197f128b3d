package com.lansavik.shua.ui;

/**
 * The recovery or the flash failed: the tips panel offers to try again.
 */
class ErrorStep extends FlushStep {

	ErrorStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.statistics.logEvent("flush_failed");
		activity.stepController = activity.retryStep;
		activity.container.showChild(2);
	}
}
