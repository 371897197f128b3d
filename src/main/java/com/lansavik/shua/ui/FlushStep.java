package com.lansavik.shua.ui;

/**
 * One step of the flash wizard (FlushActivity), run on the main thread by StepHandler.
 */
abstract class FlushStep {

	final FlushActivity activity;

	FlushStep(FlushActivity activity) {
		this.activity = activity;
	}

	abstract void perform();

	/** Stops what the step started; most steps start nothing that lasts. */
	void abort() {
	}
}
