/*
 * Shows the server's ROMs newest first, one page at a time, and loads the next page when the list
 * reaches its end. onCreateView wires the views and listeners, sets the category and starts a
 * refreshing load. Each load goes through a ListTask that works on this fragment's shared params,
 * pageState, adapter and views. ListTask's empty hooks switch between this fragment's empty and
 * no-connection views. A tap either returns the ROM to the calling screen or opens its detail
 * screen.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.monitor.NetworkMonitor;
import com.lansavik.shua.model.RomCatalog;
import com.lansavik.shua.model.RomCategoryHepler;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.util.PageParams;
import com.lansavik.shua.view.LoadMoreListener;
import com.lansavik.shua.view.DynamicLoadingListView;

import z.hol.utils.ThreadUtils;

/**
 * The server's ROMs, newest first, as a fragment on the ROM list's code (RomListAdapter,
 * RomPageTask). With the argument "onlySelect" a tap hands the ROM back to the calling screen
 * ("selectedRom", RESULT_OK); otherwise it opens the ROM's detail screen.
 */
public class RomListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		LoadMoreListener {

	/**
	 * Shared with every ListTask, which reads the category from it when the task is built, so it
	 * must be set before the first load.
	 */
	private final RequestParams params = new RequestParams();
	/**
	 * Holds the last page loaded and the loading flag across tasks: a refresh resets the page to
	 * 0, and a later load asks for the page after it.
	 */
	private final PageParams pageState = new PageParams();
	private DynamicLoadingListView listView;
	private RomListAdapter adapter;
	private View loadingView;
	private View emptyView;
	private View noConnectionView;
	private RomItemClickListener detailOpener;
	private ListTask task;
	private boolean onlySelect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_rom_list, container, false);
		// With no arguments, or no "onlySelect" key, this is false and taps open the detail
		// screen.
		onlySelect = getArguments() != null && getArguments().getBoolean("onlySelect");
		// Has to come before load(true), because the ListTask constructor reads the category from
		// params.
		params.mainCategory = RomCatalog.getCategoryKey(RomCategoryHepler.TYPE_SORT_NEW);
		detailOpener = new RomItemClickListener(getActivity());
		loadingView = root.findViewById(R.id.rom_loading);
		emptyView = root.findViewById(android.R.id.empty);
		noConnectionView = root.findViewById(R.id.empty_no_connetion);
		root.findViewById(R.id.retry).setOnClickListener(this);
		root.findViewById(R.id.network_settings).setOnClickListener(this);
		adapter = new RomListAdapter(getActivity());
		listView = (DynamicLoadingListView) root.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setLoadListener(this);
		// The first load is a refresh: it clears the adapter, shows the loading view and asks for
		// page 1. It runs each time the view is created again.
		load(true);
		return root;
	}

	private void load(boolean refresh) {
		// The previous task is cancelled through ThreadUtils before the field points at the new
		// one; refresh decides whether the new task starts over or appends.
		ThreadUtils.cancelAsyncTask(task);
		task = new ListTask(this, refresh);
		task.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The task keeps references to this fragment's views, so it is cancelled with them.
		ThreadUtils.cancelAsyncTask(task);
	}

	@Override
	public void onLoadMore() {
		load(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In select mode only RomInfo rows are handed back; a tap on any other row does nothing.
		Object item = parent.getItemAtPosition(position);
		if (!onlySelect) {
			detailOpener.onItemClick(parent, view, position, id);
		} else if (item instanceof RomInfo) {
			// The caller gets RESULT_OK with the ROM under "selectedRom", and this screen closes.
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("selectedRom", (RomInfo) item));
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.retry) {
			load(true);
		} else if (v.getId() == R.id.network_settings) {
			NetworkMonitor.openNetworkSettings(getActivity());
		}
	}

	/**
	 * Static, and holds the fragment explicitly, so that the base constructor can be fed from the
	 * fragment's fields.
	 */
	private static class ListTask extends RomPageTask {

		private final RomListFragment fragment;

		ListTask(RomListFragment fragment, boolean refresh) {
			// Reads the fragment's views, page state and adapter at construction, so this needs
			// onCreateView to have run. A null keyword is what goes into the search request.
			super(fragment.getActivity(), fragment.listView, fragment.loadingView, fragment.pageState,
					fragment.adapter, fragment.params, null, refresh);
			this.fragment = fragment;
		}

		@Override
		void hideEmpty() {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.noConnectionView.setVisibility(View.GONE);
		}

		@Override
		void showEmpty(boolean noConnection) {
			// A failed request with nothing in the list shows the no-connection view; an empty
			// answer shows the plain empty view.
			View shown = noConnection ? fragment.noConnectionView : fragment.emptyView;
			shown.setVisibility(View.VISIBLE);
			// From now on the list shows this view whenever its adapter is empty.
			fragment.listView.setEmptyView(shown);
		}
	}
}
