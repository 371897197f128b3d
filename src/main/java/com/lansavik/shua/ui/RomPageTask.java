package com.lansavik.shua.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.fenvazo.android.model.PagedData;
import com.lansavik.shua.R;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.util.PageParams;
import com.lansavik.shua.view.DynamicLoadingListView;

/**
 * Loads one page of the server's ROMs into a list. A refresh empties the list, shows the loading
 * view and asks for the first page; otherwise the page after the last one loaded is appended. An
 * empty result shows the empty view, a failed first page the no-connection view.
 */
abstract class RomPageTask extends AsyncTask<Void, Void, PagedData<RomInfo>> {

	static final int PAGE_SIZE = 10;

	private final Context context;
	private final DynamicLoadingListView listView;
	private final View loadingView;
	private final PageParams pageState;
	private final RomListAdapter adapter;
	private final String category;
	private final String keyword;
	private final boolean refresh;
	private int page;

	RomPageTask(Context context, DynamicLoadingListView listView, View loadingView, PageParams pageState,
			RomListAdapter adapter, RequestParams params, String keyword, boolean refresh) {
		this.context = context.getApplicationContext();
		this.listView = listView;
		this.loadingView = loadingView;
		this.pageState = pageState;
		this.adapter = adapter;
		this.category = params.category();
		this.keyword = keyword;
		this.refresh = refresh;
	}

	/** Hides the empty and no-connection views. */
	abstract void hideEmpty();

	/** Shows the no-connection view, or the empty view. */
	abstract void showEmpty(boolean noConnection);

	@Override
	protected void onPreExecute() {
		pageState.loading = true;
		if (refresh) {
			pageState.page = 0;
			listView.loadComplete();
			listView.disableLoading();
			adapter.clear();
			hideEmpty();
			loadingView.setVisibility(View.VISIBLE);
		}
		page = pageState.page + 1;
	}

	@Override
	protected PagedData<RomInfo> doInBackground(Void... params) {
		return HttpHelper.getInstance(context).searchRomList(Build.BRAND, keyword, Build.DEVICE, category, page,
				PAGE_SIZE);
	}

	@Override
	protected void onPostExecute(PagedData<RomInfo> result) {
		pageState.loading = false;
		loadingView.setVisibility(View.GONE);
		listView.loadComplete();
		if (result == null) {
			if (adapter.isEmpty()) {
				showEmpty(true);
			} else {
				Toast.makeText(context, R.string.rom_empty_no_connection, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		pageState.page = result.currentPage;
		if (result.data != null) {
			adapter.addAll(result.data);
		}
		if (result.noMoreData()) {
			listView.disableLoading();
		} else {
			listView.enableLoading();
		}
		if (adapter.isEmpty()) {
			showEmpty(false);
		}
	}
}
