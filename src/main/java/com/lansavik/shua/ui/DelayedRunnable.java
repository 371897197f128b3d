package com.lansavik.shua.ui;

/**
 * The work that {@link BaseActivity#runDelayed()} posts: nothing in the app schedules any, so it only
 * keeps the activity it was made for.
 */
class DelayedRunnable implements Runnable {

	private final BaseActivity activity;

	DelayedRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
