package com.lansavik.shua.ui;

import com.lansavik.shua.view.CommentLoadListener;

/**
 * The search results reached their end: loads the next page.
 */
class SearchLoadMoreListener implements CommentLoadListener {

	private final RomSearchResultActivity activity;

	SearchLoadMoreListener(RomSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		RomSearchResultActivity.loadMore(activity);
	}
}
