package com.lansavik.shua.ui;

import com.lansavik.shua.view.LoadMoreListener;

/**
 * The search results reached their end: loads the next page.
 */
class SearchLoadMoreListener implements LoadMoreListener {

	private final RomSearchResultActivity activity;

	SearchLoadMoreListener(RomSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		RomSearchResultActivity.loadMore(activity);
	}
}
