package com.lansavik.shua.ui;

import com.lansavik.shua.view.LoadMoreListener;

/**
 * The ROM list reached its end: loads the next page.
 */
class RomLoadMoreListener implements LoadMoreListener {

	private final RomActivity activity;

	RomLoadMoreListener(RomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		RomActivity.loadMore(activity);
	}
}
