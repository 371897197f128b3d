package com.lansavik.shua.ui;

import com.lansavik.shua.view.LoadingListener;

/**
 * The comment list's load-more: loads the next page unless one is loading.
 */
class CommentLoadListener implements LoadingListener {

	private final CommentListActivity activity;

	CommentLoadListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (!activity.page.loading) {
			activity.loadComments();
		}
	}
}
