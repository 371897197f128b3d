/*
 * Scans both junk sources off the UI thread and shows the combined list while the progress view is
 * hidden.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/**
 * Looks for cache junk and leftover APKs on storage and lists them.
 */
class GarbageScanTask extends AsyncTask<Void, Void, List<JunkItem>> {

	private final GarbageCleanActivity activity;

	GarbageScanTask(GarbageCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected List<JunkItem> doInBackground(Void... params) {
		// Cache items come first and APKs follow. The cache provider returns an ArrayList, so
		// addAll works on it.
		List<JunkItem> items = activity.cacheProvider.scan();
		items.addAll(activity.apkProvider.scan());
		return items;
	}

	@Override
	protected void onPostExecute(List<JunkItem> items) {
		activity.progressView.setVisibility(View.GONE);
		// The list is handed over only after the progress view is hidden.
		GarbageCleanActivity.showItems(activity, items);
	}
}
