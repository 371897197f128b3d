/*
 * Shows stored downloads in two lists, finished and unfinished, inside a frame container that a
 * radio group switches between. initViews binds the views and checks the first category. onCreate
 * loads every item from the DownloadStore singleton, splits the items by state into two adapters,
 * and registers a task listener that stays attached until onDestroy. Helper classes given this
 * activity reach back through findDownloadHolder and showMessageInParent.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lansavik.shua.R;
import com.lansavik.shua.data.DownloadStore;
import com.lansavik.shua.data.DownloadItem;
import com.lansavik.shua.util.StorageUtils;

import java.util.LinkedList;
import java.util.List;

import z.hol.net.download.AbsDownloadManager;
import z.hol.task.listener.TaskListener;
import z.hol.utils.loader.ResourceLoader;
import z.hol.view.FrameContainer;

public class DownloadMangerActivity extends AbsSubActivity {
	private ListView completedList;
	private ListView downloadingList;

	FrameContainer container;
	private RadioGroup categoryGroup;

	DownloadStore downloadManager;
	ResourceLoader loader;

	DownloadingAdapter downloadingAdapter;
	CompletedAdapter completedAdapter;
	
	private TaskListener downloadListener = new DownloadListener(this);

	/**
	 * Looks up a holder only in the unfinished-downloads adapter, so completed items are never
	 * found here.
	 */
	DownloadHolder findDownloadHolder(long id) {
		return downloadingAdapter.holders.findById(id);
	}

	/**
	 * 更新底部按钮指向及状态
	 */
	private void selectCategory(int index) {
		// Index 0 selects the first child and the first radio button; any other index falls to the
		// second.
		container.showChild(index);
		categoryGroup.check(index == 0 ? R.id.main_category1
				: R.id.main_category2);
	}

	void showMessageInParent(String message) {
		// The message is shown only when this activity is hosted inside MainActivity; otherwise it
		// is dropped.
		Activity parent = getParent();
		if (parent instanceof MainActivity) {
			((MainActivity) parent).showMessage(message);
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_download_manager);
		completedList = (ListView) findViewById(R.id.completed_list);
		completedList.setEmptyView(findViewById(R.id.empty_complete));
		downloadingList = (ListView) findViewById(R.id.downloading_list);
		downloadingList.setEmptyView(findViewById(R.id.empty_downloading));
		container = (FrameContainer) findViewById(R.id.container);
		categoryGroup = (RadioGroup) findViewById(R.id.download_main_category);
		categoryGroup.setOnCheckedChangeListener(new CategoryCheckListener(
				this));
		categoryGroup.check(R.id.main_category1);
	}

	public final void selectFirstCategory() {
		selectCategory(0);
	}

	public final void selectSecondCategory() {
		selectCategory(1);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markBackToParent();
		// Relies on completedList and downloadingList already being bound by initViews, since both
		// get adapters below.
		loader = ResourceLoader.getInstance(activity,
				StorageUtils.getDownloadPath(activity));
		downloadManager = DownloadStore.getInstance(activity);
		List<DownloadItem> items = downloadManager.getDao()
				.loadAll(downloadManager);
		List<DownloadItem> completed = new LinkedList<DownloadItem>();
		List<DownloadItem> downloading = new LinkedList<DownloadItem>();
		for (int i = 0; i < items.size(); i++) {
			DownloadItem item = items.get(i);
			// 状态 3 为已完成
			if (item.getState() == AbsDownloadManager.STATE_COMPLETE) {
				completed.add(item);
			} else {
				downloading.add(item);
			}
		}
		// The loaded list is emptied once it has been split; the two new lists now hold the items.
		items.clear();

		completedAdapter = new CompletedAdapter(this, completed);
		completedList.setAdapter(completedAdapter);
		downloadingAdapter = new DownloadingAdapter(this, downloading);
		downloadingList.setAdapter(downloadingAdapter);

		// The listener is registered on the shared store, so onDestroy must remove it or the store
		// keeps a reference to this activity's listener.
		downloadManager.addListener(downloadListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		downloadManager.removeListener(downloadListener);
	}

}
