package com.lansavik.shua.ui;

import com.lansavik.shua.data.DownloadItem;

import java.util.List;

import z.hol.net.download.AbsDownloadManager;

/**
 * The downloads in progress: pause a running one, continue a paused one. Its rows are kept by
 * task id so that progress goes straight to the row.
 */
class DownloadingAdapter extends DownloadItemAdapter {
	final DownloadHolder.Holders holders = new DownloadHolder.Holders();

	DownloadingAdapter(DownloadMangerActivity activity, List<DownloadItem> items) {
		super(activity, items);
	}

	@Override
	void onBind(DownloadHolder holder, DownloadItem item) {
		holders.put(holder, item.getId());
	}

	@Override
	void onAction(DownloadItem item) {
		if (item.getState() == AbsDownloadManager.STATE_PAUSED) {
			activity.downloadManager.resume(item);
		} else {
			activity.downloadManager.pause(item);
		}
	}
}
