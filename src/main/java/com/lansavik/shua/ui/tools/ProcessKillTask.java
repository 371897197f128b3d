/*
 * Kills the ticked processes off the main thread while the screen's controls are off, then shows
 * the list that remains.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;

import com.lansavik.shua.data.clean.ProcessItem;

import java.util.List;

/**
 * Ends the ticked processes through ActivityManager; they leave the list and the free memory is
 * shown anew.
 */
class ProcessKillTask extends AsyncTask<Void, Void, Void> {

	private final ProcessCleanActivity activity;
	private List<ProcessItem> selected;

	ProcessKillTask(ProcessCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		ProcessCleanActivity.disableControls(activity);
		// The snapshot is taken after the controls are turned off, so the background loop works on
		// a fixed list that later taps cannot change.
		selected = activity.adapter.getSelectedItems();
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (ProcessItem item : selected) {
			activity.cleanHelper.killProcess(item);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ProcessCleanActivity.enableControls(activity);
		// without builds a new list of every item not in the snapshot. That list becomes the
		// activity's processes before it is shown.
		activity.processes = activity.adapter.without(selected);
		ProcessCleanActivity.showProcesses(activity, activity.processes);
	}
}
