/*
 * Deletes the ticked items in the background and refreshes the list.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;
import android.text.format.Formatter;

import com.lansavik.shua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the ticked junk; what was deleted leaves the list.
 */
class GarbageCleanTask extends AsyncTask<Void, Void, List<JunkItem>> {

	private final GarbageCleanActivity activity;
	private List<JunkItem> selected;

	GarbageCleanTask(GarbageCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		GarbageCleanActivity.disableControls(activity);
		// The selection is taken on the UI thread before the work starts, and controls stay
		// disabled until onPostExecute.
		selected = activity.adapter.getSelectedItems();
	}

	@Override
	protected List<JunkItem> doInBackground(Void... params) {
		List<JunkItem> deleted = new ArrayList<JunkItem>();
		for (JunkItem item : selected) {
			// Only items with nothing left on storage count as deleted; the others stay listed.
			if (item.delete()) {
				deleted.add(item);
			}
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(List<JunkItem> deleted) {
		GarbageCleanActivity.enableControls(activity);
		// Freed space adds up the sizes measured at scan time, so deleting items of 10 MB and 5 MB
		// reports 2 items and 15 MB.
		long freed = 0;
		for (JunkItem item : deleted) {
			freed += item.size;
		}
		// The adapter keeps every item that was not deleted.
		activity.adapter.setItems(activity.adapter.without(deleted));
		activity.showToastMessage(activity.getString(R.string.garbage_cleaned, deleted.size(),
				Formatter.formatFileSize(activity, freed)));
	}
}
