package com.lansavik.shua.ui;

/**
 * Back on the screen after an error (the network settings, say): starts the wizard over.
 */
class RestoreStep extends FlushStep {

	RestoreStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.restorePending = false;
		activity.postStep(new InitStep(activity), 0);
	}
}
