/*
 * Loads one page of ROMs into RomActivity's list, using that activity's list, loading view, page
 * state and request params. The keyword sent is the activity's search keyword when it has one,
 * else the params' filter. The adapter is created on the first task and reused by every later one.
 * Empty-state handling goes back to the activity.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/**
 * Loads a page of the ROM list for RomActivity's category (or its "search" keyword).
 */
class RomLoadTask extends RomPageTask {

	private final RomActivity activity;

	RomLoadTask(RomActivity activity, boolean refresh) {
		super(activity, activity.listView, activity.loadingView, activity.pageState, adapterOf(activity),
				activity.requestParams,
				RomActivity.hasSearchKeyword(activity) ? activity.searchKeyword : activity.requestParams.filter, refresh);
		this.activity = activity;
	}

	/**
	 * Static because it runs inside the super(...) arguments, before this instance exists. It
	 * creates the adapter and attaches it only once, so later pages append to the same adapter.
	 */
	private static RomListAdapter adapterOf(RomActivity activity) {
		if (activity.romAdapter == null) {
			activity.romAdapter = new RomListAdapter(activity);
			activity.listView.setAdapter(activity.romAdapter);
		}
		return activity.romAdapter;
	}

	@Override
	void hideEmpty() {
		activity.hideEmptyViews();
	}

	@Override
	void showEmpty(boolean noConnection) {
		// Picks the view that showEmptyView will display: no-connection after a failed request,
		// else the plain empty view.
		activity.currentEmptyView = activity.findViewById(noConnection ? R.id.empty_no_connetion : android.R.id.empty);
		RomActivity.showEmptyView(activity);
	}
}
