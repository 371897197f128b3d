package com.lansavik.shua.ui;

/**
 * Runs the search of RomSearchResultActivity again from its first page.
 */
class SearchLoadRunnable implements Runnable {

	private final RomSearchResultActivity activity;

	SearchLoadRunnable(RomSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadFirstPage();
	}
}
