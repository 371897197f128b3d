/*
 * Loads one page of search results into RomSearchResultActivity's list, using that activity's
 * params, page state and views. The keyword is the activity's own when it has one, else the
 * params' filter. Empty-state handling goes back to the activity.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/**
 * Loads a page of the ROMs that match RomSearchResultActivity's keyword.
 */
class SearchTask extends RomPageTask {

	private final RomSearchResultActivity activity;

	SearchTask(RomSearchResultActivity activity, boolean refresh) {
		super(activity, activity.listView, activity.loadingView, activity.pageState, adapterOf(activity),
				activity.params,
				RomSearchResultActivity.hasKeyword(activity) ? activity.keyword : activity.params.filter, refresh);
		this.activity = activity;
	}

	/**
	 * Static because it runs inside the super(...) arguments. It creates a SearchResultAdapter
	 * once and attaches it, so every later page appends to it.
	 */
	private static RomListAdapter adapterOf(RomSearchResultActivity activity) {
		if (activity.resultAdapter == null) {
			activity.resultAdapter = new SearchResultAdapter(activity);
			activity.listView.setAdapter(activity.resultAdapter);
		}
		return activity.resultAdapter;
	}

	@Override
	void hideEmpty() {
		activity.hideEmptyViews();
	}

	@Override
	void showEmpty(boolean noConnection) {
		// The no-connection view after a failed request, else the plain empty view; showEmptyView
		// then displays it.
		activity.currentEmptyView = activity.findViewById(noConnection ? R.id.empty_no_connetion : android.R.id.empty);
		RomSearchResultActivity.showEmptyView(activity);
	}
}
