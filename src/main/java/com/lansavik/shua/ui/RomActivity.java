/*
 * Lists ROMs for this device model page by page, filtered by a main and a second category radio
 * group, with a search box that opens RomSearchResultActivity. Every load goes through loadRoms,
 * which cancels an unfinished RomLoadTask before starting a new one, so a new request replaces any
 * older one. loadByCategory fills requestParams from the checked buttons and shows progress, while
 * the list's load-more listener calls loadMore without it. A NetworkMonitor runs between onResume
 * and onPause and, through onNetworkChanged, picks which empty view is shown, reloading when the
 * connection returns.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.monitor.NetworkMonitor;
import com.lansavik.shua.helper.monitor.NetworkListener;
import com.lansavik.shua.model.RomCatalog;
import com.lansavik.shua.util.PageParams;
import com.lansavik.shua.view.LoadMoreListener;
import com.lansavik.shua.view.DynamicLoadingListView;

import z.hol.view.FrameContainer;

public class RomActivity extends AbsSubActivity implements NetworkListener {

	DynamicLoadingListView listView;
	RomListAdapter romAdapter;
	View loadingView;
	/**
	 * Empty view that showEmptyView displays; onNetworkChanged switches it between emptyView and
	 * noConnectionView.
	 */
	View currentEmptyView;
	private View emptyView;
	private View noConnectionView;
	Handler handler = new Handler();
	private NetworkMonitor networkMonitor;
	private RomLoadTask loadTask;

	private EditText searchEdit;
	RequestParams requestParams = new RequestParams();
	/**
	 * Paging state; onCreate sets page to 0 before the first load.
	 */
	PageParams pageState = new PageParams();

	private RadioGroup mainCategoryGroup;
	private RadioGroup secondCategoryGroup;

	/**
	 * Passes the radio button id itself as the catalog code, so button ids and RomCatalog codes
	 * must correspond.
	 */
	private static String categoryLabel(int code) {
		return RomCatalog.getCategoryKey(RomCatalog.getInstance().getCategory(code));
	}

	private void loadRoms(boolean showProgress) {
		// Cancelling first keeps a slower, older task from running alongside the new one.
		cancelLoad();
		loadTask = new RomLoadTask(this, showProgress);
		loadTask.execute();
	}

	/**
	 * Clears the first-load flag; the return value is always false.
	 */
	static boolean clearFirstLoad(RomActivity activity) {
		activity.firstLoad = false;
		return false;
	}

	// Loads the next page without resetting the list
	static void loadMore(RomActivity activity) {
		// showProgress false keeps the progress view hidden while the next page loads.
		activity.loadRoms(false);
	}

	private FrameContainer categoryPanel;

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_rom_list);
		categoryPanel = (FrameContainer) findViewById(R.id.rom_secend_category_panel);
		mainCategoryGroup = (RadioGroup) findViewById(R.id.rom_main_category);
		secondCategoryGroup = (RadioGroup) findViewById(R.id.rom_secend_category3);

		emptyView = findViewById(android.R.id.empty);
		noConnectionView = findViewById(R.id.empty_no_connetion);
		currentEmptyView = emptyView;

		findViewById(R.id.retry).setOnClickListener(this);
		findViewById(R.id.network_settings).setOnClickListener(this);
		loadingView = findViewById(R.id.rom_loading);

		findViewById(R.id.global_title_action).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		// RomSearchKeyListener gets this activity and can call startSearch from the keyboard.
		searchEdit.setOnKeyListener(keyListener);

		TextView title = (TextView) findViewById(R.id.global_title);
		String device = Build.MODEL;
		// The device's Build.MODEL is formatted into the title string.
		title.setText(getString(R.string.title_rom, device));

		listView = (DynamicLoadingListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new RomItemClickListener(this));
		listView.enableLoading();
		listView.setLoadListener(loadMoreListener);

		// Both listeners are attached before check is called, so the initial selection reaches
		// them.
		mainCategoryGroup.setOnCheckedChangeListener(new RomMainCategoryListener(this));
		RomSecondCategoryListener secondCategoryListener = new RomSecondCategoryListener(this);
		secondCategoryGroup.setOnCheckedChangeListener(secondCategoryListener);
		mainCategoryGroup.check(R.id.main_category1);

		// Starts with the first child of the second-category panel shown.
		categoryPanel.showChild(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read only here; a later intent delivered to onNewIntent does not change it.
		searchKeyword = getIntent().getStringExtra("search");
		// isChild is true only when this activity is embedded in a parent activity.
		if (isChild()) markBackToParent();
		pageState.page = 0;

		networkMonitor = new NetworkMonitor(activity);
		networkMonitor.setListener(this);
		// Reads the checked radio buttons, so the views set in initViews must already exist.
		loadByCategory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The monitor runs only while the activity is in the foreground and is stopped again in
		// onPause.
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
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelLoad();
	}

	@Override
	public final void onNetworkChanged(boolean noConnection) {
		// Updated even while loading, so the next showEmptyView already uses the right view.
		currentEmptyView = noConnection ? noConnectionView : emptyView;
		// While the loading view is visible a load is in progress, so no second load is started.
		if (loadingView.getVisibility() == View.VISIBLE)
			return;
		// Reload when the connection is back while the no-connection view is shown
		if (!noConnection && noConnectionView.getVisibility() == View.VISIBLE) {
			hideEmptyViews();
			loadByCategory();
		}
	}

	boolean firstLoad = true;

	String searchKeyword = null;
	Runnable reloadRunnable = new RomLoadRunnable(this);

	private View.OnKeyListener keyListener = new RomSearchKeyListener(this);

	final void startSearch() {
		// Trimmed, so a keyword of only spaces does nothing.
		String keyword = searchEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			// Without any network the search screen is not opened and a toast is shown instead.
			if (NetworkUtils.getNetworkType(activity) != NetworkUtils.TYPE_NONE) {
				Intent intent = new Intent(this, RomSearchResultActivity.class);
				intent.putExtra("search", keyword);
				startActivity(intent);
			} else {
				showToast(R.string.rom_empty_no_connection);
			}
		}
	}

	static boolean hasSearchKeyword(RomActivity activity) {
		return !TextUtils.isEmpty(activity.searchKeyword);
	}

	final void hideEmptyViews() {
		emptyView.setVisibility(View.GONE);
		noConnectionView.setVisibility(View.GONE);
	}

	// Shows the current empty view as the list's empty view
	static void showEmptyView(RomActivity activity) {
		activity.hideEmptyViews();
		activity.currentEmptyView.setVisibility(View.VISIBLE);
		// ListView shows its empty view whenever its adapter has no items.
		activity.listView.setEmptyView(activity.currentEmptyView);
	}

	private LoadMoreListener loadMoreListener = new RomLoadMoreListener(this);

	final void loadByCategory() {
		int id = mainCategoryGroup.getCheckedRadioButtonId();
		int id2 = secondCategoryGroup.getCheckedRadioButtonId();
		requestParams.mainCategory = categoryLabel(id);
		// The filter is cleared on every category load, so a filter never carries over to a new
		// category.
		requestParams.filter = null;
		requestParams.subCategory = categoryLabel(id2);

		loadRoms(true);
	}

	private void cancelLoad() {
		// A finished task is left alone; cancel(true) may interrupt one still running.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_settings:
			NetworkMonitor.openNetworkSettings(activity);
			break;
		case R.id.retry:
			// Retry runs the same category load as the first start, with the progress view.
			loadByCategory();
			break;
		case R.id.global_title_action:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.search:
			startSearch();
			break;
		}
	}

}
