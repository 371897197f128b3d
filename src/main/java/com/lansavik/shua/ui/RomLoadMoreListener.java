package com.lansavik.shua.ui;

import com.lansavik.shua.view.CommentLoadListener;

/**
 * The ROM list reached its end: loads the next page.
 */
class RomLoadMoreListener implements CommentLoadListener {

	private final RomActivity activity;

	RomLoadMoreListener(RomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		RomActivity.loadMore(activity);
	}
}
