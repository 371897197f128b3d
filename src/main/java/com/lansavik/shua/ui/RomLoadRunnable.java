package com.lansavik.shua.ui;

/**
 * Reloads RomActivity's list for the chosen categories.
 */
class RomLoadRunnable implements Runnable {

	private final RomActivity activity;

	RomLoadRunnable(RomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadByCategory();
	}
}
