/*
 * Shows ROM search results for a keyword from the launching intent, page by page in a list with
 * load-more. Every load goes through loadResults, which cancels an unfinished SearchTask before
 * starting a new one; reloadFirstPage resets params and shows progress, while the load-more
 * listener calls loadMore without it. A NetworkMonitor runs between onResume and onPause and,
 * through onNetworkChanged, picks which empty view is shown, reloading when the connection returns
 * while the no-connection view is the list's empty view.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.monitor.NetworkMonitor;
import com.lansavik.shua.helper.monitor.NetworkListener;
import com.lansavik.shua.model.RomCatalog;
import com.lansavik.shua.util.PageParams;
import com.lansavik.shua.view.LoadMoreListener;
import com.lansavik.shua.view.DynamicLoadingListView;

public class RomSearchResultActivity extends BaseTitleActivity implements NetworkListener {

	DynamicLoadingListView listView;
	SearchResultAdapter resultAdapter;
	View loadingView;
	/**
	 * Empty view that showEmptyView displays; onNetworkChanged switches it between emptyView and
	 * noConnectionView.
	 */
	View currentEmptyView;
	private View emptyView;
	private View noConnectionView;
	private NetworkMonitor networkMonitor;
	private SearchTask searchTask;

	SearchParams params = new SearchParams();
	PageParams pageState = new PageParams();

	/**
	 * Clears the first-load flag; the return value is always false.
	 */
	static boolean clearFirstLoad(RomSearchResultActivity activity) {
		activity.firstLoad = false;
		return false;
	}

	// Loads the next page without resetting the list
	static void loadMore(RomSearchResultActivity activity) {
		activity.loadResults(false);
	}

	/**
	 * True for any keyword that is not null or empty.
	 */
	static boolean hasKeyword(RomSearchResultActivity activity) {
		return !TextUtils.isEmpty(activity.keyword);
	}

	// Shows the current empty view as the list's empty view
	static void showEmptyView(RomSearchResultActivity activity) {
		activity.hideEmptyViews();
		activity.currentEmptyView.setVisibility(View.VISIBLE);
		activity.listView.setEmptyView(activity.currentEmptyView);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_rom_search);
		emptyView = findViewById(android.R.id.empty);
		noConnectionView = findViewById(R.id.empty_no_connetion);
		currentEmptyView = emptyView;

		findViewById(R.id.retry).setOnClickListener(this);
		findViewById(R.id.network_settings).setOnClickListener(this);
		loadingView = findViewById(R.id.rom_loading);
		findViewById(R.id.global_title_action).setOnClickListener(this);
		// Listener is set but the action stays invisible, so it cannot be tapped.
		findViewById(R.id.global_title_action).setVisibility(View.INVISIBLE);
		findViewById(R.id.global_back).setVisibility(View.VISIBLE);

		listView = (DynamicLoadingListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		listView.enableLoading();
		listView.setLoadListener(loadMoreListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getIntent().getStringExtra("search");
		// Without a keyword the title falls back to the generic search title.
		if (TextUtils.isEmpty(keyword)) {
			setTitleText(R.string.search_title);
		} else {
			setTitleText(keyword);
		}
		// Paging starts at 0 before the first load.
		pageState.page = 0;

		networkMonitor = new NetworkMonitor(activity);
		networkMonitor.setListener(this);
		reloadFirstPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkMonitor.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		networkMonitor.stop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent; keyword itself is read only in onCreate.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an unfinished search together with the activity.
		cancelSearch();
	}

	@Override
	public final void onNetworkChanged(boolean noConnection) {
		System.out.println("no connection:" + noConnection);
		// Updated even while loading, so the next showEmptyView already uses the right view.
		currentEmptyView = noConnection ? noConnectionView : emptyView;
		if (loadingView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Reload when the connection is back while the no-connection view is shown
		if (!noConnection && listView.getEmptyView() == noConnectionView) {
			hideEmptyViews();
			// reloadFirstPage resets the search parameters and reloads the first page.
			reloadFirstPage();
		}
	}

	boolean firstLoad = true;

	String keyword = null;
	private Runnable pendingRunnable = new SearchLoadRunnable(this);

	final void hideEmptyViews() {
		emptyView.setVisibility(View.GONE);
		noConnectionView.setVisibility(View.GONE);
	}

	private LoadMoreListener loadMoreListener = new SearchLoadMoreListener(this);

	/**
	 * Resets the query to category key 10 with no filter or sub-category and reloads with the
	 * progress view.
	 */
	final void reloadFirstPage() {
		params.mainCategory = RomCatalog.getCategoryKey(10);
		params.filter = null;
		params.subCategory = null;

		loadResults(true);
	}

	private void loadResults(boolean showProgress) {
		// Cancelling first keeps a slower, older search from running alongside the new one.
		cancelSearch();
		searchTask = new SearchTask(this, showProgress);
		searchTask.execute();
	}

	private void cancelSearch() {
		// A finished task is left alone; cancel(true) may interrupt one still running.
		if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
			searchTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_settings:
			NetworkMonitor.openNetworkSettings(activity);
			break;
		case R.id.retry:
			reloadFirstPage();
			break;
		case R.id.global_title_action:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}

}
