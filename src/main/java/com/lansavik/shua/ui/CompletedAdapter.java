/*
 * onBind shows the action button only when the path ends in .apk, and it loads an icon only for an
 * APK inside the download folder when the activity has a loader. onAction installs the file if it
 * is still there, and otherwise asks the manager to resume the download.
 */
package com.lansavik.shua.ui;

import android.view.View;

import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shua.data.DownloadItem;
import com.lansavik.shua.util.StorageUtils;

import java.io.File;
import java.util.List;

/**
 * The finished downloads: an APK shows its icon and can be installed; one whose file is gone is
 * fetched again.
 */
class CompletedAdapter extends DownloadItemAdapter {
	private final String folder;

	CompletedAdapter(DownloadMangerActivity activity, List<DownloadItem> items) {
		super(activity, items);
		// Ends with a separator, so cutting it off a path leaves the name relative to the folder;
		// for example folder plus x.apk gives x.apk.
		folder = new File(StorageUtils.getDownloadPath(activity)).getAbsolutePath() + File.separator;
	}

	@Override
	void onBind(DownloadHolder holder, DownloadItem item) {
		String path = item.getPath();
		boolean apk = path != null && path.endsWith(".apk");
		holder.action.setVisibility(apk ? View.VISIBLE : View.GONE);
		// Cleared first because rows are reused, so a recycled row does not keep the previous
		// item's icon.
		holder.icon.setImageDrawable(null);
		if (apk && path.startsWith(folder) && activity.loader != null) {
			activity.loader.loadImage(holder.icon, path.substring(folder.length()));
		}
	}

	@Override
	void onAction(DownloadItem item) {
		if (new File(item.getPath()).exists()) {
			ApkUtils.installApk(activity, item.getPath());
		} else {
			activity.downloadManager.resume(item);
		}
	}
}
