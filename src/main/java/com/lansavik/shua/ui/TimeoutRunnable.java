package com.lansavik.shua.ui;

/**
 * A step took too long: stop it and offer to try again.
 */
class TimeoutRunnable implements Runnable {

	private final FlushActivity activity;

	TimeoutRunnable(FlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopFlush();
		activity.postStep(activity.errorStep, 0);
	}
}
